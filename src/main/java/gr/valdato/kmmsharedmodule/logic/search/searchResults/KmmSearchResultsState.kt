package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc

/**
 * canLoadMore starts true while productsByCategory starts null, so a fresh state allows a first
 * load before any results exist.
 */
data class KmmSearchResultsState(
    val searchTerm: String? = null,
    val showFiltersIcon: Boolean = false,
    val productsByCategory: ArrayList<ProductsSectionUIModel>? = null,
    val showEmptyState: Boolean = false,
    val productsLoading: Boolean = false,
    val isLoadingMoreProducts: Boolean = false,
    val canLoadMore: Boolean = true,
    val showSnackbar: Boolean = false,
    val snackbarMessage: StringDesc? = null,
    val snackbarLongerDuration: Boolean = false,
    val uuid: String? = null
)
