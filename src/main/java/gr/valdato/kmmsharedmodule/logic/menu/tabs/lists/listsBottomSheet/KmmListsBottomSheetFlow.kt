/*
 * Sealed root type for the lists bottom sheet's flow values.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

sealed class KmmListsBottomSheetFlow
