/*
 * Holds a bottom sheet's optional title, message and button labels, each defaulting to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

data class BottomsheetTexts(
    val title: String? = null,
    val message: String? = null,
    val confirmText: String? = null,
    val abortText: String? = null
)
