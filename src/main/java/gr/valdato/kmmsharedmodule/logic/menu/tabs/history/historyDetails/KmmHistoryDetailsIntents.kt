/*
 * Declares the actions a caller can invoke on history-details logic, on top of KmmBaseIntents.
 * Item actions take either a whole OrderProductUIModel or only its nullable identifier. Quantity,
 * make-your-own option and add-or-update-versus-remove changes are keyed by identifier. The lists
 * bottom sheet is opened for a nullable sku.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmHistoryDetailsIntents : KmmBaseIntents {
    fun addAllToCart()
    fun onItemButtonClick(orderProductUIModel: OrderProductUIModel)
    fun onItemAddOrUpdateToCart(identifier: String?, remove: Boolean)
    fun onItemCartQuantityUpdate(identifier: String?, quantity: Int)
    fun onItemCartMyoUpdate(identifier: String?, myoOption: MakeYourOwnOptionsModel?)
    fun onItemRemoveFromCart(orderProductUIModel: OrderProductUIModel)
    fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel)
    fun onQuantityAnimationClosed()
    fun onScreenClose()
    fun returnedFromProductDetails()
    fun returnedFromCart()
    fun cartClicked()
    fun showListsBottomsheet(sku: String?)
    fun myoViewClosed()
    fun onAddNewList()
    fun listsBottomsheetClosed()
    fun snackbarClosed()
}
