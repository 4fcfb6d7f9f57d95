/*
 * Drives a products menu screen: it tracks the chosen root, sub and third-level category, the sort
 * order and zero-based paging, and asks KmmProductsMenuRepo for product sections that it turns
 * into UI models in the screen state. A root or sub category change cancels any running fetch,
 * resets paging, clears the loaded sections and fetches again, and each fetch's completion
 * replaces visibleProducts and refreshes the state. Listeners made at construction rebuild the
 * state when the cart, lists or categories tree change, and onDestroy deactivates them. Navigation
 * works by writing the target screen's prefs into ViewModelPrefs first and then sending a flow
 * event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.GuestBottomSheetType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsUIModels
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate
import kotlinx.serialization.Serializable

/**
 * Both constructor arguments have defaults: the shared ViewModelPrefs.productMenuPrefs, which may
 * be null, and a new repository.
 */
class KmmProductsMenuViewModel(
    override var prefs: Prefs? = ViewModelPrefs.productMenuPrefs,
    var repository: KmmProductsMenuRepo =
        KmmProductsMenuRepo()
) :
    KmmBaseViewModel<KmmProductsMenuViewModel.Prefs, KmmProductsMenuState, KmmProductsMenuFlow>(),
    KmmProductsMenuIntents {

    /**
     * Read once at construction from prefs; init then passes the root id to
     * setSelectedRootCategory, which runs the first fetch.
     */
    internal var selectedRootCategoryId = prefs?.selectedRootCategoryId
    internal var selectedSubCategoryId = prefs?.selectedSubCategoryId
    /**
     * Starts at DEFAULT; every fetch and the filters screen prefs take it from here.
     */
    internal var selectedSortingType: ProductsSortingType = ProductsSortingType.DEFAULT
    internal var visibleProducts: ArrayList<ProductsSectionModel> = arrayListOf()
    internal var selectedCategoryId: String? = null
    internal var selectedThirdLevelCategoryId: String? = null
    /**
     * Zero-based page index; totalPages comes from the latest fetch completion and stays 0 until
     * one arrives.
     */
    internal var currentPage = 0
    /**
     * True when the sub category is "CATEGORY_TYPE_ALL", so the fetch spans every sub category of
     * the root.
     */
    internal var isForAllSub = true
    internal var totalPages = 0

    /**
     * Re-syncs the loaded sections with the cart, then rebuilds the UI products with a fresh
     * random refreshKey.
     */
    private val cartUpdateListener = DBCartPrefs.onCartUpdate {
        DBCartPrefs.syncProductsSectionsWithCart(visibleProducts) {
            updateState {
                this?.copy(
                    products = visibleUIProducts,
                    refreshKey = randomUUID()
                )
            }
        }
    }

    /**
     * Rebuilds the UI models from the sections already loaded, with no new fetch.
     */
    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        updateState {
            this?.copy(
                products = visibleUIProducts,
                refreshKey = randomUUID()
            )
        }
    }

    /**
     * Drops the loaded sections and fetches again, keeping the current page and category
     * selection.
     */
    private val categoriesTreeUpdateListener = AppPrefs.onCategoriesTreeUpdate {
        visibleProducts = arrayListOf()
        fetchProducts()

        updateState {
            this?.copy(
                isCategoriesTreeChanged = true
            )
        }
    }

    /**
     * Kept in a field so onDestroy can deactivate it.
     */
    private val prefsListener: PrefsListener<Prefs> = this.enablePrefsListener()

    /**
     * Replaces any previous state with defaults before the stored root category is applied.
     */
    override fun init() {
        updateState { KmmProductsMenuState() }

        setSelectedRootCategory(selectedRootCategoryId)
    }

    /**
     * Recomputed on every read from the current sub category and the root's sub categories.
     */
    private val visibleThirdCategories
        get() = repository.getThirdCategories(
            selectedSubCategoryId, visibleSubCategories
        )

    /**
     * Recomputed on every read, so it follows selectedRootCategoryId right after it is reassigned;
     * an empty list stands in when the repository returns null.
     */
    internal val visibleSubCategories: ArrayList<CategoryModel>
        get() {
            return repository.getSubCategories(selectedRootCategoryId) ?: arrayListOf()
        }

    override fun loadMoreProducts() {
        // With no sections loaded there is nothing to page from, so the loading-more flag is
        // cleared.
        if (visibleProducts.isEmpty()) {
            updateState { this?.copy(isLoadingMore = false) }
            return
        }
        // Example: with totalPages 3, page 2 is the last, so hasNextPage turns false; at page 0
        // the index moves to 1 and the next page is fetched. totalPages 0 also ends paging.
        if (totalPages == 0 || currentPage == totalPages - 1) {
            updateState { this?.copy(isLoadingMore = false, hasNextPage = false) }
        } else if (currentPage < totalPages - 1) {
            updateState { this?.copy(isLoadingMore = true) }
            currentPage++
            fetchProducts()
        }
    }

    override fun snackbarClosed() {
        updateState {
            this?.copy(
                isSnackbarVisible = false,
                snackbarMessage = null,
            )
        }
    }

    /**
     * Built again from visibleProducts on every read.
     */
    private val visibleUIProducts: ArrayList<ProductsSectionUIModel>
        get() = visibleProducts.buildProductsSectionsUIModels()

    /**
     * Each call builds its filters from the current fields, so the category, page and sort fields
     * must be set before calling. includeCategoriesAsHeaders is true only while no third-level
     * category is chosen.
     */
    internal fun fetchProducts() {
        repository.fetchProducts(
            filtering = KmmProductsMenuRepo.ProductsFiltering(
                pageNumber = currentPage,
                selectedCategoryId = selectedCategoryId,
                subCategories = visibleSubCategories,
                thirdCategories = visibleThirdCategories,
                visibleProducts = visibleProducts,
                sortingType = selectedSortingType
            ),
            filteringOptions = KmmProductsMenuRepo.ProductsFilteringOptions(
                isForAllSub = isForAllSub,
                includeCategoriesAsHeaders = selectedThirdLevelCategoryId == null,
            ),
            completionBlock = { sections, totalPages ->
                this@KmmProductsMenuViewModel.totalPages = totalPages
                visibleProducts = sections

                updateState {
                    // totalPages here is the completion's parameter, equal to the field set above.
                    // Example: totalPages 4, currentPage 1 gives hasNextPage true.
                    this?.copy(
                        products = visibleUIProducts,
                        isLoading = false,
                        isLoadingMore = false,
                        hasNextPage = currentPage < totalPages - 1,
                    )
                }
            },
            errorBlock = {
                updateState {
                    // Turning hasNextPage off stops loadMoreProducts from paging after a failure;
                    // the error is then passed to showError.
                    this?.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        hasNextPage = false,
                    )
                }
                showError(it)
            })
    }

    /**
     * The details stack is replaced by a single entry before the event is sent, so the details
     * screen opens this SKU alone.
     */
    override fun productClicked(sku: String?) {
        ViewModelPrefs.productDetailsStackPrefs =
            arrayListOf(KmmProductDetailsViewModel.Prefs(sku, false))
        sendEvent(KmmProductsMenuFlow.GoToProductDetails)
    }

    override fun changeCartQuantityOfProduct(sku: String?, cartQuantity: Int) {
        // The SKU is looked up among the loaded sections. Reaching the maximum quantity shows a
        // snackbar message, and the openProduct callback goes through productClicked.
        visibleProducts.findByIdentifier(sku).performCartQuantityUpdate(
            newCartQuantity = cartQuantity,
            reachedMaxQuantity = {
                updateState {
                    this?.copy(
                        isSnackbarVisible = true,
                        snackbarMessage = getKmmString(MR.strings.reached_max_quantity_message)
                    )
                }
            },
            openProduct = {
                productClicked(sku)
            }) {}
    }

    override fun cartIconClicked() {
        sendEvent(KmmProductsMenuFlow.GoToCart)
    }

    override fun onSearchClick() {
        sendEvent(KmmProductsMenuFlow.GoToSearch)
    }

    override fun setSelectedRootCategory(rootCategoryId: String?) {
        // Cancels the repository's running fetch job, if any, so its completion cannot replace the
        // products of the newly chosen category.
        repository.fetchProductsJob?.cancel(KmmBaseRepository.intendedCancellationException)

        selectedRootCategoryId = rootCategoryId

        // The name is null when the categories tree is missing or holds no entry with this id.
        val rootCategory = AppPrefs.categoriesTree?.firstOrNull {
            it.id == selectedRootCategoryId
        }

        // isRootCategoryChanged is set true here and set back to false in the second state update
        // below.
        updateState {
            this?.copy(
                selectedRootCategoryName = rootCategory?.name,
                isRootCategoryChanged = true,
                isLoading = true,
                // Icon of the remote-config category whose slug matches the root category's ASCII slug
                selectedRootIcon = AppPrefs.remoteConfig?.categories?.firstOrNull { category ->
                    category.slug == AppPrefs.categoriesTree?.firstOrNull { it.id == prefs?.selectedRootCategoryId }?.slugAscii
                }?.icon
            )
        }

        // Keeps the current sub category if the new root still has it; otherwise takes the root's
        // first sub category, or null when it has none.
        if (visibleSubCategories.firstOrNull { it.id == selectedSubCategoryId } == null) {
            selectedSubCategoryId = visibleSubCategories.getOrNull(0)?.id
        }

        updateState {
            this?.copy(
                subCategories = visibleSubCategories,
                selectedSubCategoryId = selectedSubCategoryId,
                isRootCategoryChanged = false,
                hasNextPage = true,
                isCategoriesTreeChanged = true,
            )
        }

        currentPage = 0
        totalPages = 0

        // Example: sub "CATEGORY_TYPE_ALL" with root "r1" gives selectedCategoryId "r1" and
        // isForAllSub true. A null sub id also falls back to the root id, but isForAllSub is
        // false.
        selectedCategoryId = this.selectedSubCategoryId?.takeIf { it != "CATEGORY_TYPE_ALL" }
            ?: this.selectedRootCategoryId
        selectedThirdLevelCategoryId = null
        isForAllSub = this.selectedSubCategoryId == "CATEGORY_TYPE_ALL"

        // Cleared so the fetch for page 0 starts with no sections from the previous category.
        visibleProducts = arrayListOf()
        fetchProducts()
    }

    override fun setSelectedSubCategory(subCategoryId: String?) {
        // Same cancellation as for a root change, so a stale completion cannot overwrite the new
        // sub category's products.
        repository.fetchProductsJob?.cancel(KmmBaseRepository.intendedCancellationException)

        selectedSubCategoryId = subCategoryId

        updateState {
            this?.copy(
                selectedSubCategoryId = selectedSubCategoryId,
                isLoading = true,
                hasNextPage = true
            )
        }

        // Unlike the root path, a null id takes the else branch here and leaves selectedCategoryId
        // null.
        if (selectedSubCategoryId == "CATEGORY_TYPE_ALL") {
            selectedCategoryId = selectedRootCategoryId
            isForAllSub = true
        } else {
            selectedCategoryId = selectedSubCategoryId
            isForAllSub = false
        }

        currentPage = 0
        totalPages = 0

        selectedThirdLevelCategoryId = null

        visibleProducts = arrayListOf()

        fetchProducts()
    }

    /**
     * The filters screen gets the current selection; "CATEGORY_TYPE_ALL" is used when no
     * third-level category is chosen.
     */
    override fun onProductFiltersIconClick() {
        ViewModelPrefs.productsFiltersPrefs = KmmProductsFiltersViewModel.Prefs(
            startingPoint = KmmProductsFiltersViewModel.Prefs.StartingPoint.PRODUCTS_MENU,
            thirdCategories = visibleThirdCategories,
            selectedRootCategoryId = selectedRootCategoryId,
            selectedSubCategoryId = selectedSubCategoryId,
            selectedThirdCategoryId = selectedThirdLevelCategoryId
                ?: "CATEGORY_TYPE_ALL",
            selectedSortingType = selectedSortingType,
            displayPricePerKiloFilter = true
        )

        sendEvent(KmmProductsMenuFlow.GoToProductFilters)
    }

    override fun showListsBottomsheet(sku: String?) {
        // Members get the lists bottom sheet for this SKU; guests get the guest bottom sheet of
        // LIST type.
        if (!UserPrefs.isGuest) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs =
                KmmListsBottomSheetViewModel.Prefs(sku, KmmListsBottomSheetViewModel.Prefs.StartingPoint.MENU)
            SessionPrefs.showListsBottomSheet = true
        } else {
            SessionPrefs.guestBottomSheetType = GuestBottomSheetType.LIST
            SessionPrefs.showGuestBottomSheet = true
        }
    }

    override fun categoriesTreeClicked() {
        // The prefs are written before the event, so the categories tree screen knows it was
        // opened from this menu.
        ViewModelPrefs.categoriesTreePrefs =
            KmmCategoriesTreeViewModel.Prefs(startingPoint = KmmCategoriesTreeViewModel.Prefs.StartingPoint.PRODUCTS_MENU)

        sendEvent(KmmProductsMenuFlow.GoToCategoriesTree)
    }

    override fun onDestroy() {
        // All four listeners made at construction are deactivated here, after the base class
        // teardown.
        super.onDestroy()
        DBCartPrefs.deactivate(cartUpdateListener)
        listsUpdateListener?.deactivate()
        categoriesTreeUpdateListener?.deactivate()
        prefsListener.deactivate()
    }

    /**
     * Serializable selection stored in ViewModelPrefs.productMenuPrefs; the sub category defaults
     * to "CATEGORY_TYPE_ALL".
     */
    @Serializable
    data class Prefs(
        var selectedRootCategoryId: String? = null,
        var selectedSubCategoryId: String? = "CATEGORY_TYPE_ALL",
        var selectedThirdCategoryId: String? = null,
        var selectedSortingType: ProductsSortingType? = ProductsSortingType.DEFAULT
    ) : BaseViewModelPrefs {
        /**
         * Resets the shared slot, so a view model built later with the default argument starts
         * with null prefs.
         */
        override fun clear() {
            ViewModelPrefs.productMenuPrefs = null
        }
    }
}
