/*
 * Declares the user actions a cart screen forwards to shared logic, on top of the base intents.
 * They cover returning from other screens, item detail, quantity and make-your-own edits, swipe
 * removal with revert, list bottom sheets, checkout and promoted products. Items are passed either
 * as an OrderProductUIModel or as a nullable string identifier.
 */
package gr.valdato.kmmsharedmodule.logic.order.cart

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel

interface KmmCartIntents : KmmBaseIntents {
    fun returnedFromCheckout()
    fun returnedFromProductDetails()
    fun goToProductsMenuClicked()
    fun goToLogin()
    fun goToRegister()
    fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel)
    fun onItemButtonClick(orderProductUIModel: OrderProductUIModel)
    /**
     * The remove flag chooses removal over add or update, and informUserOnRemove defaults to true,
     * so callers that omit it pass true.
     */
    fun onItemAddOrUpdateToCart(identifier: String?, remove: Boolean, informUserOnRemove: Boolean = true)
    fun onItemCartQuantityUpdate(identifier: String?, quantity: Int)
    fun onItemCartMyoUpdate(identifier: String?, myoOption: MakeYourOwnOptionsModel?)
    fun removeProductFromCartWithSwipe(orderProductUIModel: OrderProductUIModel)
    fun onToolbarListIconClick()
    fun onAddNewList()
    fun bottomsheetClosed()
    fun listsBottomsheetClosed()
    fun revertRemoval()
    fun snackbarClosed()
    fun onCloseScreen()
    fun onContinueToCheckoutClick()
    fun goToServicePreferencesSelection()
    fun onQuantityAnimationClosed()
    fun onPromotedProductClick(identifier: String?)
    fun onPromotedProductsBannerClick()
    fun showListsBottomSheet(sku: String?)
    fun onRemoveUnavailableProductsConfirmation()
    fun changeCartQuantityOfPromotedProduct(identifier: String?, cartQuantity: Int)
}
