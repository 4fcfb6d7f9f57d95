/*
 * Screen state; the view model sets either the empty flag or the address list.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

data class KmmProfileAddressesListState(
    val showEmptyState: Boolean = false,
    val userAddresses: ArrayList<UserAddressUIModel>? = null,
)
