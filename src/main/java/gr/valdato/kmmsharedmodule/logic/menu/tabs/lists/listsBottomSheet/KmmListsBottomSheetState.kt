/*
 * Holds the lists bottom sheet's display state in an immutable data class. The text defaults come
 * from shared string resources, and read-only getters expose the user lists and the save button's
 * enabled flag.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString

/**
 * getString runs only when an argument is omitted at construction, so copy() keeps the existing
 * texts.
 */
data class KmmListsBottomSheetState(
    val title: String = getString(MR.strings.lists_bottomsheet_title),
    val message: String = getString(MR.strings.lists_bottomsheet_text),
    val addNewListButton: String = getString(MR.strings.lists_bottomsheet_add_new_list),
    val listsUpdated: Boolean = false,
    val saveButton: String = getString(MR.strings.save_text),
    val bottomsheetUserLists: ArrayList<BottomsheetUserListUIModel>? = null,
    val refreshUI: String? = null,
)
{
    val bottomsheetLists get() = bottomsheetUserLists
    val saveButtonEnabled get() = listsUpdated
}
