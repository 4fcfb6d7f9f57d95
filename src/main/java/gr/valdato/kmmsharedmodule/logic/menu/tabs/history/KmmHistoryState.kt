/*
 * Immutable history-tab state; isLoadingMore just mirrors isLoading rather than keeping its own
 * flag.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

import java.util.ArrayList

data class KmmHistoryState(
    val orderHistoryUIModels: ArrayList<OrderHistoryUIModel>? = null,
    val isLoading: Boolean = false,
    val canLoadMore: Boolean = false,
    val scrollTabToTop: Boolean = false
)
{
    val isLoadingMore get() = isLoading
}
