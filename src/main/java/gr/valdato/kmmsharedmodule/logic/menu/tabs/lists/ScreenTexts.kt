/*
 * Empty-state header, body and button texts, filled by KmmListsViewModel.init after a successful
 * load.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

data class ScreenTexts(
    val emptyStateHeader: String? = null,
    val emptyStateText: String? = null,
    val emptyStateGuestLoginText: String? = null,
    val emptyStateGuestRegisterText: String? = null,
    val addProductsToEmptyListText: String? = null
)
