/*
 * Declares the user actions and return callbacks that a list details implementation handles, on
 * top of the base intents contract. Paired show and close methods bracket each bottom sheet, and
 * items are addressed by string identifier.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmListDetailsIntents: KmmBaseIntents {
    fun cartIconClicked()
    fun onLoginButtonClicked()
    fun onRegisterButtonClicked()
    fun loadMoreProducts()
    fun goToProductsMenuClicked()
    fun closeScreen()
    fun returnedFromCart()
    fun returnedFromProductDetails()
    fun snackbarClosed()
    /**
     * The only sheet-opening method that takes an argument, a sku naming the product whose lists
     * are shown.
     */
    fun showListsBottomsheet(sku: String)
    fun onListsBottomsheetClose()
    fun goToAddNewList()
    fun showAddAllToCartBottomsheet()
    fun onAddAllBottomsheetClose()
    fun addAllToCart()
    fun onItemCartQuantityUpdate(identifier: String, quantity: Int)
    fun onItemDetailsClick(identifier: String)
}
