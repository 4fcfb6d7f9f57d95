package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList

/**
 * Flow class for the Create or Rename List screen.
 *
 * This sealed class represents different actions or events that can occur
 * on the Create List or Rename List screen.
 */
sealed class KmmCreateOrRenameListFlow {
    /**
     * Represents the action to close the Create List or Rename List screen.
     */
    object CloseScreen : KmmCreateOrRenameListFlow()
}
