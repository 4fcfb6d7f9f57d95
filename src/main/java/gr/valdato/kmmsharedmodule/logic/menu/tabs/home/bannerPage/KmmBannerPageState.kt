/*
 * Holds the immutable UI state of the banner page: header text and image, loading and pagination
 * flags, snackbar content, bottom sheet visibility and the product sections to show. Every field
 * has a default, so an empty constructor gives a state with no products, nothing loading and
 * canLoadMore true; changes come from data class copy. snackbarMessage is a moko-resources
 * StringDesc imported under an alias.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel
import java.util.ArrayList

data class KmmBannerPageState(
    val pageTitle : String? = null,
    val pageImage : String? = null,
    val pageDescription : String? = null,
    val hasSearch : Boolean = false,
    val isInitialLoading : Boolean = false,
    val isLoadingMore : Boolean = false,
    val canLoadMore : Boolean = true,
    val showSnackbar : Boolean = false,
    val snackbarMessage : ProductHeaderUIModel? = null,
    val productsList : ArrayList<ProductsSectionUIModel>? = null,
    val randomId : String? = null,
    val shouldShowLoginOrRegisterBottomsheet : Boolean = false,
    val shouldShowListsBottomsheet : Boolean = false,
)
{
    /**
     * Read-only aliases over the constructor fields; each getter returns its matching property, so
     * the two names always hold the same value.
     */
    val showListsBottomsheet get() = shouldShowListsBottomsheet
    val isLoadingMoreProducts get() = isLoadingMore
    val productsByCategory get() = productsList
    val productsLoading get() = isInitialLoading
    val showLoginOrRegisterBottomSheet get() = shouldShowLoginOrRegisterBottomsheet
}
