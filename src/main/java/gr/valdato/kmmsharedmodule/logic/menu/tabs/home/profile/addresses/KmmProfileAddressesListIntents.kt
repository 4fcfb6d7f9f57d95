/*
 * User actions the addresses list screen forwards to its view model, including updateUI for
 * reloading.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmProfileAddressesListIntents: KmmBaseIntents {

    fun onCloseScreen()
    fun addNewAddressClicked()
    fun addressClicked(addressId: String)
    fun updateUI()
}
