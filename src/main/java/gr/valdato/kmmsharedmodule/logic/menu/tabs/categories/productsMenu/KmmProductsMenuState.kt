/*
 * Carries the immutable UI state of a products menu: subcategories, selections, product sections,
 * loading and paging flags, and a snackbar. Every field has a default, so a no-argument instance
 * is the starting state, and updates go through copy().
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel
import java.util.ArrayList

data class KmmProductsMenuState(
    val subCategories: ArrayList<CategoryModel>? = null,
    val selectedSubCategoryId: String? = null,
    val products: ArrayList<ProductsSectionUIModel>? = null,
    val selectedRootCategoryName: String? = null,
    val isRootCategoryChanged: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasNextPage:Boolean = true,
    val isSnackbarVisible: Boolean = false,
    val snackbarMessage: ProductHeaderUIModel? = null,
    val refreshKey: String? = null,
    val selectedRootIcon: String? = null,
    val isCategoriesTreeChanged: Boolean = false,
    val shouldShowSelectedRootId: Boolean = false,
    val shouldShowSelectedSubId: Boolean = false
)
{
    /**
     * These getters only re-expose fields under other names, and canLoadMore is true on a fresh
     * instance because hasNextPage defaults to true.
     */
    val canLoadMore get() = hasNextPage
    val isLoadingMoreProducts get() = isLoadingMore
    val productsByCategory get() = products
    val productsLoading get() = isLoading
    val scrollToTop get() = isCategoriesTreeChanged
    val showSnackbar get() = isSnackbarVisible
}
