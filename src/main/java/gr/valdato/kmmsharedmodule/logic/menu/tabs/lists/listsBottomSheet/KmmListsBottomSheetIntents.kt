/*
 * User actions of the lists bottom sheet: toggling a list by id and saving.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmListsBottomSheetIntents: KmmBaseIntents {
    fun onListCheck(id: String?)
    fun saveChanges()
}
