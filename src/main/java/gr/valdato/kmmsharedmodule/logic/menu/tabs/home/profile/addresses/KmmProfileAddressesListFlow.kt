/*
 * Navigation events the addresses list view model emits; none carries a payload.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

sealed class KmmProfileAddressesListFlow {

    object CloseScreen: KmmProfileAddressesListFlow()
    object GoToAddNewAddress: KmmProfileAddressesListFlow()
    object GoToAddress: KmmProfileAddressesListFlow()

}
