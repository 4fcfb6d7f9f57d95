package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * Default toolbar and button texts are resolved through getString whenever an instance is built
 * without them; copy() keeps the already resolved values.
 */
data class KmmListsState(
    // BASE SCREEN
    val toolbar: String = getString(MR.strings.lists_header),
    val floatingButton: String = getString(MR.strings.list_floating_button),
    val uiLists: ArrayList<ListUIModel>? = null,
    val showEmptyScreenState: Boolean = false,
    val listsTitle: String? = null,
    val screenTexts: ScreenTexts? = ScreenTexts(),
    val showEmptyListsState: Boolean = true,
    val scrollTabToTop: Boolean = true,
    // SNACKBARS
    val showSnackBar: Boolean = false,
    val snackBarMessage: String? = null,
    val snackBarAction: String? = null
)
