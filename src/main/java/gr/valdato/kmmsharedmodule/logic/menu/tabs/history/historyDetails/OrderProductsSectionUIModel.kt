/*
 * Mirrors the section model in shape, with an optional header and a mutable ArrayList, but holds
 * OrderProductUIModel items instead.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import kotlinx.serialization.Serializable

@Serializable
data class OrderProductsSectionUIModel(
    val header: String?,
    val items: ArrayList<OrderProductUIModel>
){
    /**
     * Same constant names and values as OrderProductsSectionModel, so comparisons match across
     * both section types.
     */
    companion object {
        const val NO_HEADER = "NO_HEADER"
        const val NO_HEADER_PLACEHOLDER = "NO_HEADER_PLACEHOLDER"
    }
}
