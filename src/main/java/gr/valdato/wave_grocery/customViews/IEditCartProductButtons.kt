/*
 * Callbacks for adding, updating and removing a cart product, editing its quantity and closing the
 * animation.
 */
package gr.valdato.wave_grocery.customViews

interface IEditCartProductButtons {
    fun onUpdateCart()
    fun onAddToCart()
    fun onRemoveFromCart()
    fun onQuantityEdit(cartQuantity: Int)
    fun onQuantityAnimationClosed()
}
