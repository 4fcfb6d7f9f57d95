/*
 * Three cart actions, each with a string type equal to its constant name.
 */
package gr.valdato.kmmsharedmodule.enums

enum class CartActionsEnum(val type: String) {
    Add("Add"),
    Edit("Edit"),
    Remove("Remove")
}
