/*
 * Turns past orders into display rows of id, date from the time slot end, price string and a
 * subtitle with the item count and an address.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.OrderHistoryUIModel

fun ArrayList<HistoryOrderModel>?.buildOrderHistoryUIModels(): ArrayList<OrderHistoryUIModel>? {
    // Take-away orders show the shop's street and number and other orders the delivery address; a
    // null part prints as the text null.
    return this?.mapTo(ArrayList()) {
        OrderHistoryUIModel(
            it.id,
            getDateFromTimestamp(it.timeSlotEndTimestamp, true),
            it.getTotalPriceString(),
            " - ${it.getTotalProductsCount()} ${getString(MR.strings.products)} - ${if (it.isTakeAway()) "${it.shop?.address?.street} ${it.shop?.address?.streetNo}" else "${it.address?.street} ${it.address?.streetNo}"}"
        )
    }
}

private const val CENTS_TO_EUROS_TRANSFORMER = 100.0
/**
 * totalPrice is in cents, e.g. 1250 becomes 12.5 before formatting, and a null price counts as 0.
 */
fun HistoryOrderModel.getTotalPriceString(): String {
    return (prettifyPrice((totalPrice ?: 0) / CENTS_TO_EUROS_TRANSFORMER) + "€")
}

fun HistoryOrderModel?.getTotalProductsCount(): Int {
    return (this?.numberOfProducts ?: 0) + (this?.numberOfOffers ?: 0)
}

/**
 * Any service name containing away in any letter case counts, and a null service is not take-away.
 */
fun HistoryOrderModel.isTakeAway(): Boolean = selectedService?.contains("away", true) == true
