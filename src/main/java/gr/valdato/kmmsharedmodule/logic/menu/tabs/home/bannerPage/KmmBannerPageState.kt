package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import dev.icerock.moko.resources.desc.StringDesc
import java.util.ArrayList

/**
 * Immutable screen state. canLoadMore starts true so the first page may be requested. A null
 * productsByCategory is distinct from an empty list, so check both.
 */
data class KmmBannerPageState(
    val pageTitle : String? = null,
    val pageImage : String? = null,
    val pageDescription : String? = null,
    val hasSearch : Boolean = false,
    val productsLoading : Boolean = false,
    val isLoadingMoreProducts : Boolean = false,
    val canLoadMore : Boolean = true,
    val showSnackbar : Boolean = false,
    val snackbarMessage : StringDesc? = null,
    val productsByCategory : ArrayList<ProductsSectionUIModel>? = null,
    val uuid : String? = null,
    val showLoginOrRegisterBottomSheet : Boolean = false,
    val showListsBottomsheet : Boolean = false,
)
