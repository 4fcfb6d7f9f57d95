/*
 * Holds the immutable state for one list's details screen. With the defaults, a fresh state shows
 * both the loader and the empty state. The class body adds read-only aliases that always return
 * the matching constructor property.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel

data class KmmListDetailsState(
    val showEmptyState: Boolean = true,
    val listName: String? = null,
    val numberOfProducts: Int = 0,
    val listProducts:ArrayList<ProductsSectionUIModel>? = null,
    val isPaging: Boolean = false,
    val showLoader: Boolean = true,
    val isPageRefreshing: Boolean = false,
    val canAddAllProductsInCart: Boolean = true,
    val showAddAllToCartBottomsheet: Boolean = false,
    val showGenericSnackbar: Boolean = false,
    val genericSnackbarMessage: String? = null,
    val showListsBottomsheet: Boolean = false,
    val emptyStateInfo: EmptyStateInfo = EmptyStateInfo(),
    val addAllButtonText: String? = null,
    val bottomsheetTexts: BottomsheetTexts = BottomsheetTexts(),
    val numberOfProductsHeader: String? = null,
    val numberOfProductsText: String? = null,
    val randomId: String? = null
)
{
    /**
     * Each alias has no backing field, so a copy() that changes the source property also changes
     * the alias; for example, copy(isPaging = true) makes canLoadMore true.
     */
    val showAddAllBottomSheet get() = showAddAllToCartBottomsheet
    val addAllButtonEnabled get() = canAddAllProductsInCart
    val canLoadMore get() = isPaging
    val isLoadingMoreProducts get() = isPageRefreshing
    val listProductUIModels get() = listProducts
    val productsLoading get() = showLoader
    val showSnackbar get() = showGenericSnackbar
    val snackbarMessage get() = genericSnackbarMessage
}
