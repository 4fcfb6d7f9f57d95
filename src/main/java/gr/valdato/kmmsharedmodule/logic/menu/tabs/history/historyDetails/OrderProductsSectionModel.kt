/*
 * Groups order product items under an optional header, as one kotlinx-serializable section whose
 * item list is a mutable ArrayList.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import kotlinx.serialization.Serializable

@Serializable
data class OrderProductsSectionModel(
    val header: String?,
    val items: ArrayList<OrderProductItem>
) {
    /**
     * Compile-time constants whose string values equal their own names.
     */
    companion object {
        const val NO_HEADER = "NO_HEADER"
        const val NO_HEADER_PLACEHOLDER = "NO_HEADER_PLACEHOLDER"
    }
}
