package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.DeletionBottomsheetTexts

/**
 * State model for the Create List or Rename List screen.
 *
 * This data class represents the state of the Create List or Rename List screen.
 *
 * @property toolbar The title of the toolbar.
 * @property header The header text of the screen.
 * @property buttonText The text to be displayed on the button.
 * @property listNameLabel The label for the list name input field.
 * @property listName The current name of the list.
 * @property deleteList The text to be displayed on the delete button.
 * @property showDeleteButton Flag indicating whether to show the delete button.
 * @property showDeletionBottomsheet Flag indicating whether to show the deletion bottomsheet.
 * @property showSnackBar Flag indicating whether to show the snackbar.
 * @property snackBarMessage The message to be displayed in the snackbar.
 * @property snackBarAction The action text for the snackbar.
 * @property deletionBottomsheetTexts The texts to be displayed in the deletion bottomsheet.
 * @property isButtonEnabled Flag indicating whether the button is enabled.
 * @property inputError The error message for the input field.
 */
data class KmmCreateOrRenameListState(
    val toolbar: String? = null,
    val header: String? = null,
    val buttonText: String? = null,
    val listNameLabel: String = getString(MR.strings.list_name_label),
    val listName: String? = null,
    val deleteList: String = getString(MR.strings.delete_list),
    val showDeleteButton: Boolean = false,
    val isBottomsheetVisible: Boolean = false,
    val isSnackbarVisible: Boolean = false,
    val snackbarMessage: String? = null,
    val snackbarAction: String? = null,
    val deletionBottomsheetTexts: DeletionBottomsheetTexts = DeletionBottomsheetTexts(),
    val isButtonEnabled: Boolean = false,
    val inputError: String? = null
)
{
    val showDeletionBottomsheet get() = isBottomsheetVisible
    val showSnackBar get() = isSnackbarVisible
    val snackBarAction get() = snackbarAction
    val snackBarMessage get() = snackbarMessage
}
