/*
 * Callbacks a product list in the order history details uses to report item taps, button presses,
 * cart removals and list-icon clicks.
 */
package gr.valdato.wave_grocery.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel

interface IOrderProductsList {
    fun onItemDetailsClick(item: OrderProductUIModel)
    fun onItemButtonClick(item: OrderProductUIModel)
    fun onItemRemoveFromCart(item: OrderProductUIModel)
    fun onListIconClick(item: OrderProductUIModel)
}
