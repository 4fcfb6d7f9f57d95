package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel

/**
 * Defaults describe the state before any load: empty state shown and products loading. copy() is
 * shallow, so every copy shares the same listProductUIModels ArrayList instance.
 */
data class KmmListDetailsState(
    val showEmptyState: Boolean = true,
    val listName: String? = null,
    val numberOfProducts: Int = 0,
    val listProductUIModels:ArrayList<ProductsSectionUIModel>? = null,
    val canLoadMore: Boolean = false,
    val productsLoading: Boolean = true,
    val isLoadingMoreProducts: Boolean = false,
    val addAllButtonEnabled: Boolean = true,
    val showAddAllBottomSheet: Boolean = false,
    val showSnackbar: Boolean = false,
    val snackbarMessage: String? = null,
    val showListsBottomsheet: Boolean = false,
    val emptyStateInfo: EmptyStateInfo = EmptyStateInfo(),
    val addAllButtonText: String? = null,
    val bottomsheetTexts: BottomsheetTexts = BottomsheetTexts(),
    val numberOfProductsHeader: String? = null,
    val numberOfProductsText: String? = null,
    val uuid: String? = null
)
