/*
 * Maps cart membership to the target flip angle in degrees.
 */
package gr.valdato.wave_grocery.customViews.buttons

enum class ProductButtonState(val angle: Float) {
    NOT_IN_CART(0f),
    IN_CART(180f)
}
