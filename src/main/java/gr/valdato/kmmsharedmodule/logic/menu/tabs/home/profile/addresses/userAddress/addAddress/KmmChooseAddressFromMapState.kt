/*
 * Immutable screen state; the close icon stays hidden unless set to true.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress

data class KmmChooseAddressFromMapState(
    val showCloseIcon: Boolean = false
)
