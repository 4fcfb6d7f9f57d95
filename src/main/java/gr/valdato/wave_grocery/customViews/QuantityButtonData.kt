/*
 * Carries the cart quantity and price text, the animation state and a close callback for a
 * quantity button.
 */
package gr.valdato.wave_grocery.customViews

data class QuantityButtonData(
    val priceForCartQuantityString: String?,
    val cartQuantityString: String?,
    val currentCartQuantity: Int,
    val showAnimation: Boolean,
    val animationText: String?,
    val onQuantityAnimationClosed: () -> Unit
)
