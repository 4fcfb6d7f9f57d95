/*
 * Holds the cart icon's display values, which default to an empty price text and a zero quantity.
 */
package gr.valdato.kmmsharedmodule.logic.cartIcon

data class KmmCartIconState(
    val totalCartPriceText: String = "",
    val totalCartQuantity: Int = 0
)
