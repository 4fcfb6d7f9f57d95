/*
 * Serializable row for one user list in the bottom sheet, with its checked state.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

import kotlinx.serialization.Serializable

@Serializable
data class BottomsheetUserListUIModel(
    var id: String? = null,
    var name: String? = null,
    var isChecked: Boolean = false
)
