package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

/**
 * Texts of the list deletion bottom sheet. Every field defaults to null, so
 * DeletionBottomsheetTexts() carries no text at all.
 */
data class DeletionBottomsheetTexts(
    val title: String? = null,
    val text: String? = null,
    val abortButtonText: String? = null,
    val confirmDeletionText: String? = null
)
