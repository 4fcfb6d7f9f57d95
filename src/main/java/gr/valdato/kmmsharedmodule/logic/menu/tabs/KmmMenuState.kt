/*
 * Immutable snapshot of the menu screen. It holds the navigation items, the selected tab, which
 * categories sub-view is open, which bottom sheet is visible with its texts, and a one-shot
 * message; the view model replaces it with new copies.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.DeletionBottomsheetTexts

data class KmmMenuState(
    val menuItems: ArrayList<RemoteConfig.NavigationMenuItem>? = ArrayList(),
    val selectedMenuItem: RemoteConfig.NavigationMenuItem? = null,
    val showProductsMenu: Boolean = false,
    val showSearchResults: Boolean = false,
    val showGuestBottomSheet: Boolean = false,
    val guestBottomSheetTitle: String? = null,
    val guestBottomSheetMessage: String? = null,
    val showListsBottomSheet: Boolean = false,
    val showDeleteListBottomsheet: Boolean = false,
    val deletionBottomsheetTexts: DeletionBottomsheetTexts = DeletionBottomsheetTexts(),
    val message: String? = null,
    val showMessageOutput: Boolean = false,
    val snackbarAction: String? = null
)
{
    /**
     * These three getters are aliases that return the stored showMessageOutput, message and
     * showDeleteListBottomsheet fields under other names.
     */
    val showSnackbar get() = showMessageOutput
    val snackbarMessage get() = message
    val showDeleteListBottomSheet get() = showDeleteListBottomsheet
}
