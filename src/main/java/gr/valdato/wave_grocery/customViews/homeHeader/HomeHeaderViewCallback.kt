/*
 * Receives the header's three tap events: avatar, delivery info and cart.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

public interface HomeHeaderViewCallback {
    public fun onProfileImageClick()
    public fun onDeliveryOptionsClick()
    public fun onCartClick()
}
