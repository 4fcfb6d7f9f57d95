/*
 * Declares the user actions that the offers screen forwards to its logic, on top of the shared
 * base intents.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmOffersIntents : KmmBaseIntents {
    /**
     * Callers that omit force pass false, and implementations cannot override this default.
     */
    fun loadMoreOffers(force: Boolean = false)
    fun onSearchClick()
    fun setSelectedRootCategory(rootCategoryId: String?)
    fun offerClicked(
        identifier: String?,
        openOfferBottomSheet: Boolean = false
    )
    fun changeCartQuantityOfOffer(identifier: String?, cartQuantity: Int)
    fun onProductFiltersIconClick()
    fun snackbarClosed()
    fun scrollTabToTop(value: Boolean)
    fun categoriesTreeClicked()
    fun cartIconClicked()
    fun showListsBottomsheet(sku: String?)
}
