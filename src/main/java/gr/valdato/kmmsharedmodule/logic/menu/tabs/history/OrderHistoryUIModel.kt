/*
 * Holds one history entry as four nullable strings, serializable through kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

import kotlinx.serialization.Serializable

@Serializable
data class OrderHistoryUIModel(
    val identifier: String?,
    val title: String?,
    val price: String?,
    val info: String?
)
