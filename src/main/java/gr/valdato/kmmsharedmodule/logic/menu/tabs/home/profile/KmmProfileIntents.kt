/*
 * Declares the actions the profile screen logic must handle, on top of the base intents, including
 * the wallet callbacks that report success, failure or unavailability.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmProfileIntents : KmmBaseIntents {
    fun onSnackBarClosed()
    fun itemClicked (item: RemoteConfig.ProfileMenuItemType?)
    fun addLoyaltyCardToWallet()
    fun addedLoyaltyCardToWallet(success : Boolean)
    fun addToWalletIsNotAvailable()
    fun checkForEmptyAddresses()
    fun updateAddresses()
    fun refreshUI()
    fun onCloseScreen()
}
