package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

/**
 * Intents interface for the Create List or Rename List screen.
 *
 * This interface defines the actions that can be triggered from the
 * Create List or Rename List screen.
 *
 * @see KmmBaseIntents
 */
interface KmmCreateOrRenameListIntents : KmmBaseIntents {
    /**
     * Handles the event when the save button is clicked.
     */
    fun onSaveButtonClick()

    /**
     * Handles the event when the delete button is clicked.
     */
    fun onDeleteButtonClick()

    /**
     * Handles the event when the bottomsheet is closed.
     */
    fun onBottomsheetClose()

    /**
     * Handles the event when the deletion is confirmed.
     */
    fun onDeletionConfirmation()

    /**
     * Handles the event when the deletion is aborted.
     */
    fun onDeletionAbortion()

    /**
     * Handles the event when the snackbar is closed.
     */
    fun snackbarClosed()

    /**
     * Reverts the removal of an item.
     */
    fun revertRemoval()

    /**
     * Handles the event when the list name is changed.
     *
     * @param newName The new name of the list.
     */
    fun onListNameChanged(newName: String?)

    /**
     * Handles the event when the screen is closed.
     */
    fun onCloseScreen()
}
