/*
 * Closed set of navigation outcomes for the map-based address picker screen.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress

sealed class KmmChooseAddressFromMapFlow {
    object GoToAddressDetails : KmmChooseAddressFromMapFlow()
    object CloseScreen : KmmChooseAddressFromMapFlow()
}
