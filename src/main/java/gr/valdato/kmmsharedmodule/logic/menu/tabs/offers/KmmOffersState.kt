/*
 * Describes the offers tab's state as an immutable data class. Its getters expose some fields
 * again under second names.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

data class KmmOffersState(
    val productsSections: ArrayList<ProductsSectionUIModel>? = null,
    val offerTabs: ArrayList<CategoryModel>? = null,
    val selectedOfferTabId: String? = null,
    val isLoading: Boolean = false,
    val showLoadingMore: Boolean = false,
    val canPaginate: Boolean = true,
    val showSnackbar: Boolean = false,
    val snackbarMessage: ProductHeaderUIModel? = null,
    val scrollTabToTop: Boolean = false,
    val viewCounter: String? = null,
)
{
    val isLoadingMoreProducts get() = showLoadingMore
    val offers get() = productsSections
    val canLoadMore get() = canPaginate
    val productsLoading get() = isLoading
}
