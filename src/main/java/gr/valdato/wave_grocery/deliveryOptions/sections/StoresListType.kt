/*
 * The two directions in which a list of stores can be laid out.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections

enum class StoresListType {
    HORIZONTAL, VERTICAL
}
