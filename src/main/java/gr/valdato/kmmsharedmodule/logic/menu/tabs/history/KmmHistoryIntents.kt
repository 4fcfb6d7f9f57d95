/*
 * Contract of history-tab user actions on top of KmmBaseIntents, covering paging, order selection,
 * scroll requests and login or register buttons.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmHistoryIntents : KmmBaseIntents {
    fun loadMoreOrders()
    fun onProductsMenuButtonClicked()
    fun onOrderClicked(order: OrderHistoryUIModel)
    fun scrollTabToTop(value: Boolean)
    fun onLoginButtonClicked()
    fun onRegisterButtonClicked()
}
