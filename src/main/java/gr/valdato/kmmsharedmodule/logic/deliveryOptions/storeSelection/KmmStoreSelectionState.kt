/*
 * Snapshot of the store selection screen: title texts, the store list with its empty and loading
 * flags, and which store's options bottom sheet is open.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection

import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel

data class KmmStoreSelectionState(
    val toolbar: String? = null,
    val searchHint: String? = null,
    var storesUIModels: ArrayList<StoreUIModel>? = null,
    val showEmptyState: Boolean = false,
    var isLoading: Boolean = false,
    // Bottom sheet state
    val showOptionsBottomSheet: Boolean = false,
    val selectedStoreUIModel: StoreUIModel? = null
)
{
    /**
     * Read-only aliases of the bottom sheet fields, re-read on each access; being outside the
     * constructor, they take no part in equals or copy.
     */
    val bottomSheetStore get() = selectedStoreUIModel
    val showBottomSheet get() = showOptionsBottomSheet
}
