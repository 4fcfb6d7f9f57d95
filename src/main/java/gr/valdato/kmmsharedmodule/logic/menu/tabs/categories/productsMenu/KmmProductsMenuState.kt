package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import dev.icerock.moko.resources.desc.StringDesc
import java.util.ArrayList

/**
 * Every field has a default, so KmmProductsMenuState() is the starting state: nothing loaded or
 * selected, no loading flags set, and canLoadMore true.
 */
data class KmmProductsMenuState(
    val subCategories: ArrayList<CategoryModel>? = null,
    val selectedSubCategoryId: String? = null,
    val productsByCategory: ArrayList<ProductsSectionUIModel>? = null,
    val selectedRootCategoryName: String? = null,
    val subsLoading: Boolean = false,
    val productsLoading: Boolean = false,
    val isLoadingMoreProducts: Boolean = false,
    val canLoadMore:Boolean = true,
    val showSnackbar: Boolean = false,
    val snackbarMessage: StringDesc? = null,
    val uuid: String? = null,
    val selectedRootIcon: String? = null,
    val scrollToTop: Boolean = false,
    val shouldShowSelectedRootId: Boolean = false,
    val shouldShowSelectedSubId: Boolean = false
)
