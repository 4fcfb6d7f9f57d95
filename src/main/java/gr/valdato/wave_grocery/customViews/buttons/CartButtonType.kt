/*
 * Three cart actions; CartButton maps each one to its own colours and label.
 */
package gr.valdato.wave_grocery.customViews.buttons

enum class CartButtonType {
    ADD,
    UPDATE,
    REMOVE
}
