/*
 * Groups an order's optional date, service and address entries, each a label and value pair that
 * is read back as title and subtitle.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

data class OrderInfoUIModel(
    val date: InfoItem?,
    val service: InfoItem?,
    val address: InfoItem?
) {
    data class InfoItem(
        val typeText: String?,
        val infoText: String?
    )
    {
        val subtitle get() = infoText
        val title get() = typeText
    }
}
