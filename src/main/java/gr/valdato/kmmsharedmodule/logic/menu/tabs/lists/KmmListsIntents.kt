/*
 * User actions the lists screen forwards to its handler on top of the base intents: list creation,
 * renaming, deletion with undo, opening lists, login prompts and scrolling.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmListsIntents: KmmBaseIntents {
    fun addNewList()
    fun editListName(id: String?, listName: String?)
    fun onDeleteListClick(id: String?)
    fun revertRemoval()
    /**
     * Callers that omit isFavourite open the list as not favourite.
     */
    fun listClicked(id: String?, isFavourite: Boolean = false)
    fun favouritesClicked()
    fun suggestedClicked()
    fun onRegisterButtonClicked()
    fun onLoginButtonClicked()
    fun onEmptyListClicked()
    fun scrollTabToTop(value: Boolean)
    fun snackbarClosed()
}
