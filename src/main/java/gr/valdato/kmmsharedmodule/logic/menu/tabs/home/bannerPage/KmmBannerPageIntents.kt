/*
 * Declares the user actions a banner page screen reports, on top of the shared base intents;
 * products are addressed by a string identifier or sku, and quantity changes pass an Int alongside
 * the identifier.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmBannerPageIntents: KmmBaseIntents {
    /** SCREEN INTENTS */
    fun onSearchClick()
    fun cartIconClicked()
    fun productClicked(identifier: String)
    fun showListsBottomsheet(sku: String)
    fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int)
    fun closedBottomSheet()
    fun snackbarClosed()
    fun goToLogin()
    fun goToRegister()
    fun onScreenCloseClick()
    fun showLoginOrRegisterBottomSheet()
    fun onBottomsheetClosed()
    fun onAddNewList()
    fun loadMoreProducts()
}
