/*
 * Declares the actions the search results UI sends to its view model: paging, return from search,
 * navigation taps, filters, snackbar dismissal, the lists bottom sheet and cart quantity changes.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmSearchResultsIntents: KmmBaseIntents {
    fun loadMoreProducts()
    fun returnedFromSearch()

    fun onSearchClick()
    fun productClicked(identifier: String)
    fun cartIconClicked()
    fun onEmptyStateButtonClick()
    fun categoriesTreeClicked()
    fun onProductFiltersIconClick()
    fun snackbarClosed()
    fun showListsBottomsheet(sku: String)
    fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int)
}
