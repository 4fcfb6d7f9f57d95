/*
 * Immutable snapshot of the search results screen: search term, product sections, loading, paging,
 * empty-state and snackbar flags, with new states made through copy. canLoadMore starts true while
 * every other flag starts false, and snackbarMessage is a moko StringDesc under a local alias.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

data class KmmSearchResultsState(
    val searchTerm: String? = null,
    val showFiltersIcon: Boolean = false,
    val productsUISections: ArrayList<ProductsSectionUIModel>? = null,
    val isEmptyState: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = true,
    val isSnackbarVisible: Boolean = false,
    val snackbarMessage: ProductHeaderUIModel? = null,
    val isSnackbarActionVisible: Boolean = false,
    val uuid: String? = null,
    val screenLoading: Boolean = false
)
{
    /**
     * These read-only aliases return the constructor fields unchanged, so each alias always agrees
     * with its field.
     */
    val isLoadingMoreProducts get() = isLoadingMore
    val productsByCategory get() = productsUISections
    val showEmptyState get() = isEmptyState
    val showSnackbar get() = isSnackbarVisible
    val snackbarLongerDuration get() = isSnackbarActionVisible
    val productsLoading get() = isLoading
}
