/*
 * Keeps the products menu view model in step with its stored preferences and reloads the product
 * list. On each change it rereads the prefs, clears paging and the list, marks the state as
 * loading and cancels any running fetch. It then finds the highest category level that changed.
 * applyFiltersForSelectedSub is the root-change path used when a specific sub category is chosen.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

// Reacts to product menu prefs changes by resetting paging and refetching for the changed selection level
fun KmmProductsMenuViewModel.enablePrefsListener() = PrefsListener<KmmProductsMenuViewModel.Prefs>(
        ViewModelPrefs.PRODUCT_MENU_PREFS
) {          prefs = ViewModelPrefs.productMenuPrefs
                     // Paging and the visible list are reset before any branch runs, so whichever
                     // fetch follows starts at page zero with an empty list.
                     currentPage = 0
                     totalPages = 0
                     visibleProducts = arrayListOf()
                     updateState { it?.copy(isLoading = true,
                                            shouldShowSelectedSubId = false) }

                     // Stops any running fetch with the repository's shared cancellation exception
                     // so it does not keep working for the old selection.
                     repository.fetchProductsJob?.cancel(
                             KmmBaseRepository.intendedCancellationException
                     )
                     // Levels are compared from root down to sorting, and only the first one that
                     // differs is handled in this pass.
                     when {
                         // A root change copies the new sub and sort along with it, so the later
                         // branches need not run for them.
                         this@enablePrefsListener.selectedRootCategoryId != prefs?.selectedRootCategoryId -> {
                             this@enablePrefsListener.selectedRootCategoryId = prefs?.selectedRootCategoryId
                             this@enablePrefsListener.selectedSubCategoryId = prefs?.selectedSubCategoryId
                             this@enablePrefsListener.selectedThirdLevelCategoryId = null
                             this@enablePrefsListener.selectedSortingType = prefs?.selectedSortingType ?: ProductsSortingType.DEFAULT

                             // The all-sub marker hands off to setSelectedRootCategory instead of
                             // filtering by one sub category.
                             if (this@enablePrefsListener.selectedSubCategoryId =="CATEGORY_TYPE_ALL") {
                                 setSelectedRootCategory(this@enablePrefsListener.selectedRootCategoryId)
                             } else {
                                 applyFiltersForSelectedSub(
                                     this@enablePrefsListener.selectedRootCategoryId, this@enablePrefsListener.selectedSubCategoryId
                                 )
                             }
                         }
                         this@enablePrefsListener.selectedSubCategoryId != prefs?.selectedSubCategoryId -> {
                             this@enablePrefsListener.selectedSubCategoryId = prefs?.selectedSubCategoryId
                             this@enablePrefsListener.selectedThirdLevelCategoryId = null
                             this@enablePrefsListener.selectedSortingType = prefs?.selectedSortingType ?: ProductsSortingType.DEFAULT
                             this@enablePrefsListener.setSelectedSubCategory(
                                     this@enablePrefsListener.selectedSubCategoryId
                             )

                         }
                         this@enablePrefsListener.selectedThirdLevelCategoryId != prefs?.selectedThirdCategoryId -> {
                             // An all marker at the third level clears it, e.g. third
                             // "CATEGORY_TYPE_ALL" with sub "12" gives a null third level, and the
                             // next line sets the category to "12".
                             this@enablePrefsListener.selectedThirdLevelCategoryId = if (prefs?.selectedThirdCategoryId == "CATEGORY_TYPE_ALL") null else prefs?.selectedThirdCategoryId
                             this@enablePrefsListener.selectedSortingType = prefs?.selectedSortingType ?: ProductsSortingType.DEFAULT
                             this@enablePrefsListener.selectedCategoryId = this@enablePrefsListener.selectedThirdLevelCategoryId ?: this@enablePrefsListener.selectedSubCategoryId
                             this@enablePrefsListener.isForAllSub = this@enablePrefsListener.selectedSubCategoryId == "CATEGORY_TYPE_ALL"
                             this@enablePrefsListener.fetchProducts()
                         }
                         // Reached only when every category level matches, so a sort change alone
                         // refetches the same category.
                         this@enablePrefsListener.selectedSortingType != prefs?.selectedSortingType -> {
                             this@enablePrefsListener.selectedSortingType = prefs?.selectedSortingType ?: ProductsSortingType.DEFAULT
                             this@enablePrefsListener.fetchProducts()
                         }
                     }
                   }

/**
 * Shows the root name first, then switches the state to the sub list with the chosen sub selected,
 * and fetches from page zero.
 */
private fun KmmProductsMenuViewModel.applyFiltersForSelectedSub(rootCategoryId: String?, subCategoryId: String?) {
    selectedRootCategoryId = rootCategoryId
    selectedSubCategoryId = subCategoryId

    val categories = AppPrefs.categoriesTree
    // The root name comes from the cached categories tree; a missing tree or an unknown id leaves
    // the title null.
    val labelTitle = categories?.firstOrNull { it.id == selectedRootCategoryId }?.name
    updateState { it?.copy(selectedRootCategoryName = labelTitle, shouldShowSelectedRootId = true, isLoading = true) }
    // This second update follows at once, clearing shouldShowSelectedRootId again and turning on
    // shouldShowSelectedSubId.
    updateState {
        it?.copy(
            subCategories = visibleSubCategories,
            selectedSubCategoryId = selectedSubCategoryId,
            shouldShowSelectedRootId = false,
            shouldShowSelectedSubId = true
        )
    }
    currentPage = 0
    totalPages = 0

    selectedCategoryId = selectedSubCategoryId
    selectedThirdLevelCategoryId = null
    // This is false here, since the only caller takes this path only when the sub is not the all
    // marker.
    isForAllSub = selectedSubCategoryId == "CATEGORY_TYPE_ALL"
    visibleProducts = arrayListOf()
    fetchProducts()
}
