package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc

/**
 * The lists are nullable, so null stays distinct from an empty list. copy() keeps every field not
 * named in the call, uuid included.
 */
data class KmmOffersState(
    val offers: ArrayList<ProductsSectionUIModel>? = null,
    val offerTabs: ArrayList<CategoryModel>? = null,
    val selectedOfferTabId: String? = null,
    val productsLoading: Boolean = false,
    val isLoadingMoreProducts: Boolean = false,
    val canLoadMore: Boolean = true,
    val showSnackbar: Boolean = false,
    val snackbarMessage: StringDesc? = null,
    val scrollTabToTop: Boolean = false,
    val uuid: String? = null,
)
