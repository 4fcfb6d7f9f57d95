/*
 * A view model for a screen that either creates a new user list or renames an existing one, the
 * mode being fixed at construction by whether the prefs carry a list id. The initializer copies
 * prefs into private fields, and init() then builds the first state with mode-specific texts. Name
 * edits revalidate and toggle the save button, and save calls the repository's rename or create,
 * closing the screen on success. Deletion goes through a confirmation bottomsheet and then a
 * snackbar whose action recreates the list from removedList; closing the snackbar closes the
 * screen.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.DeletionBottomsheetTexts
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

/**
 * By default prefs is read from the shared ViewModelPrefs slot, and repository is a var so another
 * implementation can be assigned.
 */
class KmmCreateOrRenameListViewModel(override val prefs: Prefs? = ViewModelPrefs.ListsRelated.createOrRenameListsPrefs,
                                       var repository: KmmCreateOrRenameListRepo = KmmCreateOrRenameListRepo()) :
    KmmBaseViewModel<BaseViewModelPrefs, KmmCreateOrRenameListState, KmmCreateOrRenameListFlow>(), KmmCreateOrRenameListIntents {
    /**
     * Computed once in the initializer, so a list id that shows up in prefs later does not switch
     * the screen into rename mode.
     */
    private val isEditScreen: Boolean
    /**
     * Starts as the name from prefs and is then replaced by every onListNameChanged call; save and
     * button enablement read it.
     */
    private var listName: String?
    private var productSkus: ArrayList<String>?
    private var removedList: UserListModel? = null


    init {
        // If a list ID exists, this screen renames an existing list
        isEditScreen = (prefs?.listId != null)
        listName = prefs?.listName
        // If we come from cart, in order to create a list we need sku list
        productSkus = if (prefs?.isFromCart == true) {
            // This can still be null when isFromCart is true but no skus were passed, and
            // createList then receives null products.
            prefs?.productSkus
        } else {
            // Outside the cart flow a new list is created with no products.
            arrayListOf()
        }

        // Keep the current list so that it can be restored after a removal
        removedList = if (prefs?.listId != null && prefs?.productSkus != null) {
            // The non-null assertions rest on the null checks just above; onDeletionConfirmation
            // later overwrites this snapshot.
            UserListModel(prefs?.listId!!, prefs?.productSkus!!).also {
                it.name = prefs?.listName
            }
        } else null
    }

    private fun isButtonEnabled(): Boolean {
        // The empty check comes first, so null or "" disables the button without calling the
        // validator.
        return listName != null && listName!!.isNotEmpty() && DBListsPrefs.isValidListName(listName)
    }

    override fun init() {
        // Each of these three texts picks its string resource from isEditScreen.
        val toolbarTitle = if (isEditScreen) MR.strings.rename_list_toolbar.getString()
        else MR.strings.create_list_toolbar.getString()
        val infoText = if (isEditScreen) MR.strings.rename_list_text.getString()
        else MR.strings.create_list_text.getString()
        val buttonText = if (isEditScreen) MR.strings.rename_list_button.getString()
        else MR.strings.create_list_button.getString()
        // This builds a fresh state and ignores the previous one, so the bottomsheet and snackbar
        // fields take their defaults.
        updateState { state ->
            KmmCreateOrRenameListState(
                toolbar = toolbarTitle,
                header = infoText,
                buttonText = buttonText,
                listName = prefs?.listName,
                showDeleteButton = isEditScreen,
                isButtonEnabled = isButtonEnabled(),
            )
        }
    }

    override fun onCloseScreen() {
        sendEvent(KmmCreateOrRenameListFlow.CloseScreen)
    }

    /**
     * Methods related to bottomsheet confirmation
     * */
    override fun onBottomsheetClose() {
        // Only hides the sheet; the deletion texts stay in the state.
        updateState { it?.copy(isBottomsheetVisible = false) }
    }

    /**
     * Methods related to deletion
     * */
    override fun onDeleteButtonClick() {
        // Opening the sheet and setting its texts happen in one update, so the sheet never shows
        // without texts.
        updateState { state ->
            state?.copy(
                isBottomsheetVisible = true, deletionBottomsheetTexts = DeletionBottomsheetTexts(
                    MR.strings.deletion_bottomsheet_title.getString(),
                    MR.strings.deletion_bottomsheet_text.getString(),
                    MR.strings.deletion_bottomsheet_abort_text.getString(),
                    MR.strings.deletion_bottomsheet_confirm_text.getString()
                )
            )
        }
    }

    override fun onDeletionAbortion() {
        // Same effect as closing the sheet: nothing is deleted.
        updateState { it?.copy(isBottomsheetVisible = false) }
    }

    override fun onDeletionConfirmation() {
        val listId = prefs?.listId
        if (listId != null) {
            // Set removed list in order to use it in undo removal
            prefs?.let { prefs ->
                removedList = listId.let { DBListsPrefs.getListById(listId) }
            }

            // On success the screen stays open and shows the snackbar; it closes only when
            // snackbarClosed runs.
            repository.deleteList(listId = listId,
                completionBlock = {
                    updateState { state ->
                        state?.copy(
                            isSnackbarVisible = true,
                            snackbarMessage = MR.strings.list_deletion_snackbar_message.getString(),
                            snackbarAction = MR.strings.list_deletion_snackbar_action.getString()
                        )
                    }
                },
                errorBlock = { error ->
                    showError(error)
                })
        } else {
            // Without a list id there is nothing to delete, so a generic error is shown.
            showError(null)
        }

    }

    /**
     * Methods related to create/rename a list
     * */
    override fun onListNameChanged(newName: String?) {
        listName = newName
        // Empty input is checked before the validity check, so null or "" reports the empty error
        // instead of the duplicate error.
        val error = when {
            listName.isNullOrEmpty() -> MR.strings.list_name_empty_error.getString()
            !DBListsPrefs.isValidListName(listName) -> MR.strings.list_name_duplicate_name_error.getString()
            else -> null
        }
        // The button flag and the error text come from the same listName, which keeps them in
        // step.
        updateState { it?.copy(isButtonEnabled = isButtonEnabled(), inputError = error) }
    }

    override fun onSaveButtonClick() {
        if (isEditScreen) {
            // Call renameList when this screen is for edit
            val listId = prefs?.listId
            if (listId != null) {
                // The loader is shown before the call and hidden again in both callbacks.
                showLoader(true)
                repository.renameList(listId = listId,
                    newName = listName,
                    completionBlock = {
                        showLoader(false)
                        onCloseScreen()
                    },
                    errorBlock = { error ->
                        showLoader(false)
                        showError(error)
                    })
            } else {
                // List ID not found in prefs, which means there is a prefs error - Cannot rename list
                showError(null)
            }
        } else {
            // productSkus is either the cart skus or an empty list, as set in the initializer.
            showLoader(true)
            // Else we call createList - Needs productSkus as argument
            repository.createList(listName = listName,
                products = productSkus,
                completionBlock = {
                    showLoader(false)
                    onCloseScreen()
                },
                errorBlock = { error ->
                    showLoader(false)
                    showError(error)
                })
        }
    }

    /**
     * Methods related to snackbar
     * */
    override fun snackbarClosed() {
        // The snackbar fields are cleared before the screen closes, so undo is only reachable
        // while the snackbar is visible.
        updateState {
            it?.copy(
                isSnackbarVisible = false, snackbarMessage = null, snackbarAction = null
            )
        }
        onCloseScreen()
    }

    override fun revertRemoval() {
        removedList?.let {
            showLoader(true)
            // Undo recreates the list from the saved name and skus; the screen stays open, and
            // nothing happens when removedList is null.
            repository.createList(listName = it.name, products = it.skus, completionBlock = {
                showLoader(false)
            }, errorBlock = { error ->
                showLoader(false)
                showError(error)
            })
        }
    }


    @Serializable
    data class Prefs(
        val productSkus: ArrayList<String>? = null,
        val listId: String? = null,
        val listName: String? = null,
        val isFromCart: Boolean = false
    ) : BaseViewModelPrefs {
        override fun clear() {
            // Clears the shared prefs slot rather than this instance, so later screens fall back
            // to null prefs.
            ViewModelPrefs.ListsRelated.createOrRenameListsPrefs = null
        }
    }
}
