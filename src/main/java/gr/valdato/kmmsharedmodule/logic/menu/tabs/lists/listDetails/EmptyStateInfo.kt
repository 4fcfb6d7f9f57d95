/*
 * Groups the optional image URL, header, text and primary and secondary button labels for an empty
 * state; each defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

data class EmptyStateInfo(
    val emptyStateImageUrl: String? = null,
    val emptyStateHeader: String? = null,
    val emptyStateText: String? = null,
    val emptyStatePrimaryButtonText: String? = null,
    val emptyStateSecondaryButtonText: String? = null
)
