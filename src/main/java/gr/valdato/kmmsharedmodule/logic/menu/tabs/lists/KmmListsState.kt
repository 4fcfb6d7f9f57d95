/*
 * Holds the immutable snapshot the lists tab renders: toolbar texts, the loaded lists, empty-state
 * and scroll flags, and snackbar content. The view model replaces it with copies and never mutates
 * it in place.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

data class KmmListsState(
    // BASE SCREEN
    val toolbar: String = getString(MR.strings.lists_header),
    val floatingButton: String = getString(MR.strings.list_floating_button),
    val uiLists: ArrayList<ListUIModel>? = null,
    val showEmptyScreenState: Boolean = false,
    val headerText: String? = null,
    val screenTexts: ScreenTexts? = ScreenTexts(),
    val isEmptyStateVisible: Boolean = true,
    val scrollTabToTop: Boolean = true,
    // SNACKBARS
    val snackbarVisible: Boolean = false,
    val snackbarText: String? = null,
    val snackbarActionText: String? = null
)
{
    /**
     * Each getter returns its matching constructor field unchanged, so the UI can read the same
     * value under a second name.
     */
    val showSnackBar get() = snackbarVisible
    val snackBarAction get() = snackbarActionText
    val snackBarMessage get() = snackbarText
    val listsTitle get() = headerText
    val showEmptyListsState get() = isEmptyStateVisible
}
