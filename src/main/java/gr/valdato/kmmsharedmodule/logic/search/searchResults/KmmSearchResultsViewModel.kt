/*
 * Drives a search results screen: it keeps paged product sections fetched for the search term held
 * in prefs, turns them into UI sections in state, and maps user actions to prefs writes and
 * navigation events. init shows loading and either shows an error for a blank term or fetches page
 * 0, and loadMoreProducts advances currentPage and calls fetchProducts again, whose completion
 * replaces productsSections and rebuilds the UI model. Listeners on cart, lists and the categories
 * tree refresh or refetch when that shared data changes, and onDestroy deactivates them. Other
 * screens are opened by first writing their prefs into ViewModelPrefs, then sending a flow event
 * or setting menu or session flags.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.GuestBottomSheetType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsUIModels
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate
import kotlinx.serialization.Serializable

/**
 * The default prefs are read from ViewModelPrefs.searchResultsPrefs once, at construction, so
 * later changes to that shared value only take effect through returnedFromSearch.
 */
class KmmSearchResultsViewModel(prefs: Prefs? = ViewModelPrefs.searchResultsPrefs, repository: KmmSearchResultsRepository = KmmSearchResultsRepository()) : KmmBaseViewModel<BaseViewModelPrefs, KmmSearchResultsState, KmmSearchResultsFlow>(), KmmSearchResultsIntents {

    /**
     * clear resets the shared ViewModelPrefs.searchResultsPrefs to null rather than this
     * instance's fields.
     */
    @Serializable
    data class Prefs(var term: String? = null, var categoryId: String? = null, var selectedSortingType: SearchResultsSortingType? = SearchResultsSortingType.DEFAULT) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.searchResultsPrefs = null
        }
    }

    override var prefs: Prefs? = prefs

    internal var repository: KmmSearchResultsRepository = repository

    /**
     * Sent to the repository as visibleProducts and replaced whole by each successful fetch, not
     * appended to here.
     */
    internal var productsSections: ArrayList<ProductsSectionModel> = arrayListOf()

    /**
     * Rebuilt from productsSections on every read, so each state update gets a freshly built UI
     * list.
     */
    private val productsUISections: ArrayList<ProductsSectionUIModel>
        get() = buildProductsSectionsUIModels(productsSections)

    private val searchCategoryId: String?
        get() = prefs?.categoryId

    /**
     * Falls back to DEFAULT when either prefs or its sorting field is null.
     */
    private val selectedSortingType: SearchResultsSortingType
        get() = prefs?.selectedSortingType ?: SearchResultsSortingType.DEFAULT

    /**
     * currentPage is zero-based, and paging continues while currentPage < totalPages - 1; with
     * totalPages 3, pages 0 and 1 can load more and page 2 cannot.
     */
    internal var currentPage = 0
    internal var totalPages = 0

    /**
     * Syncs the held sections with the cart first and then pushes state with a new uuid, so the
     * state differs even when the other fields are equal.
     */
    internal val cartUpdateListener = DBCartPrefs.onCartUpdate {
        DBCartPrefs.syncProductsSectionsWithCart(productsSections) {
            updateState {
                it?.copy(productsUISections = productsUISections, uuid = randomUUID())
            }
        }
    }
    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        updateState {
            it?.copy(productsUISections = productsUISections, uuid = randomUUID())
        }
    }
    /**
     * A changed categories tree clears all paging and fetches again as a first load, so the
     * found-count snackbar is shown again.
     */
    internal val categoriesTreeUpdateListener = AppPrefs.onCategoriesTreeUpdate {
        productsSections = arrayListOf()
        currentPage = 0
        totalPages = 0
        fetchProducts(true)
    }
    private val prefsListener = enablePrefsListener()

    internal val searchTerm: String?
        get() = prefs?.term

    /**
     * The filters icon is shown only when the search is scoped to a non-empty categoryId.
     */
    internal val showFiltersIcon: Boolean
        get() = prefs?.categoryId.isNullOrEmpty().not()

    override fun init() {
        updateState {
            KmmSearchResultsState(searchTerm = searchTerm, showFiltersIcon = showFiltersIcon, isLoading = true, canLoadMore = true)
        }

        // A null, empty or whitespace-only term makes no request, and the state keeps the
        // isLoading flag set above.
        if (searchTerm?.trim().isNullOrEmpty()) {
            val errorModel = KmmErrorWrapperModel()
            showError(errorModel)
            return
        }

        fetchProducts(true)
    }

    internal fun fetchProducts(isFirstTime: Boolean) {
        // Each call requests currentPage with the current category, visible sections and sorting;
        // the first load and the paging path differ only in how the state is updated on success.
        repository.getSearchResults(searchTerm, KmmSearchResultsRepository.SearchFiltering(pageNumber = currentPage, categoryId = searchCategoryId, visibleProducts = productsSections, sortingType = selectedSortingType), completionBlock = { invokedProductsSections, invokedTotalPages, productsCount ->
            totalPages = invokedTotalPages
            productsSections = invokedProductsSections
            val isEmptyState = invokedProductsSections.isEmpty()
            if (isFirstTime) {
                // For a first load the snackbar is shown only when results exist; a productsCount
                // of 1 uses the singular string, while 12 fills the plural string with "12", and
                // empty results hide the snackbar with a null message.
                updateState {
                    it?.copy(productsUISections = productsUISections, isEmptyState = isEmptyState, isLoading = false, isLoadingMore = false, canLoadMore = currentPage < invokedTotalPages - 1, isSnackbarVisible = isEmptyState.not(), snackbarMessage = if (isEmptyState.not()) {
                        if (productsCount == 1) getKmmString(MR.strings.search_results_found_snackbar_message_single) else getKmmString(MR.strings.search_results_found_snackbar_message, productsCount.toString())
                    } else null, isSnackbarActionVisible = isEmptyState.not())
                }
            } else {
                // Later pages leave the empty state and the snackbar untouched and only refresh
                // the sections and the paging flags.
                updateState {
                    it?.copy(productsUISections = productsUISections, isLoading = false, isLoadingMore = false, canLoadMore = currentPage < invokedTotalPages - 1)
                }
            }
        }, errorBlock = { errorWrapperModel ->
            updateState {
                // Any error turns off further paging until the state is reset by a new search or a
                // categories tree update.
                it?.copy(isLoading = false, isLoadingMore = false, canLoadMore = false)
            }
            showError(errorWrapperModel)
        })
    }

    override fun loadMoreProducts() {
        // With nothing loaded there is no page to continue from, so only the loading-more spinner
        // is cleared.
        if (productsSections.isEmpty()) {
            updateState {
                it?.copy(isLoadingMore = false)
            }
            return
        }
        // With totalPages 0, or with currentPage 1 of totalPages 2, this is the last page, so
        // paging is turned off.
        if (totalPages == 0 || currentPage == totalPages - 1) {
            updateState {
                it?.copy(isLoadingMore = false, canLoadMore = false)
            }
            return
        }
        if (currentPage < totalPages - 1) {
            updateState {
                it?.copy(isLoadingMore = true)
            }
            // Incremented before the call because fetchProducts reads currentPage to choose which
            // page to request.
            currentPage++
            fetchProducts(false)
        }
    }

    override fun onProductFiltersIconClick() {
        // Map the search sorting to the products sorting by its name
        val sortingTypeName = when (selectedSortingType) {
            SearchResultsSortingType.ALPHABETICALLY -> "ALPHABETICALLY"
            SearchResultsSortingType.LOWEST_PRICE -> "LOWEST_PRICE"
            SearchResultsSortingType.HIGHEST_PRICE -> "HIGHEST_PRICE"
            SearchResultsSortingType.PRICE_PER_KILO -> "PRICE_PER_KILO"
            else -> "DEFAULT"
        }
        // The else branch sends DEFAULT for DEFAULT and for any value not listed above.
        val sortingType = ProductsSortingType.getFromName(sortingTypeName)
        // The filters prefs are written before the event so the filters screen finds them, marked
        // with the SEARCH_RESULTS starting point and with the price-per-kilo filter enabled.
        ViewModelPrefs.productsFiltersPrefs = KmmProductsFiltersViewModel.Prefs(KmmProductsFiltersViewModel.Prefs.StartingPoint.SEARCH_RESULTS, null, selectedSortingType = sortingType, displayPricePerKiloFilter = true)
        sendEvent(KmmSearchResultsFlow.GoToProductFilters)
    }

    override fun cartIconClicked() {
        sendEvent(KmmSearchResultsFlow.GoToCart)
    }

    override fun productClicked(identifier: String) {
        // Whether the found item is an OfferModelV3 is passed to product details, and the details
        // stack is replaced with this single entry.
        val dataClass = productsSections.findByIdentifier(identifier)
        val isOfferProduct = dataClass is OfferModelV3
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(KmmProductDetailsViewModel.Prefs(identifier, isOfferProduct))
        sendEvent(KmmSearchResultsFlow.GoToProductDetails)
    }

    override fun showListsBottomsheet(sku: String) {
        // Signed-in users get the lists bottom sheet for this sku with the MENU starting point,
        // while guests get the guest bottom sheet of type LIST instead.
        if (UserPrefs.isGuest.not()) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = KmmListsBottomSheetViewModel.Prefs(productSku = sku, startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.MENU)
            SessionPrefs.showListsBottomSheet = true
            return
        }

        SessionPrefs.guestBottomSheetType = GuestBottomSheetType.LIST
        SessionPrefs.showGuestBottomSheet = true
    }

    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
        // Reaching the maximum quantity shows a snackbar without an action, and openProduct goes
        // through productClicked; the passed updateState does nothing, and this screen's sections
        // are refreshed by cartUpdateListener when the cart changes.
        productsSections.findByIdentifier(identifier).performCartQuantityUpdate(newCartQuantity = cartQuantity, reachedMaxQuantity = {
            updateState {
                it?.copy(isSnackbarVisible = true, snackbarMessage = getKmmString(MR.strings.reached_max_quantity_message), isSnackbarActionVisible = false)
            }
        }, openProduct = { productClicked(identifier = identifier) }, updateState = {})
    }

    override fun snackbarClosed() {
        updateState {
            it?.copy(isSnackbarVisible = false, snackbarMessage = null, isSnackbarActionVisible = false)
        }
    }

    override fun onEmptyStateButtonClick() {
        // Picks the root category with the smallest index, and a null index counts as -1, so such
        // a category is picked ahead of any indexed one.
        val categoryId = AppPrefs.categoriesTree?.minByOrNull { it!!.index ?: -1 }?.id
        // Keeps the other product-menu prefs fields, selects the "CATEGORY_TYPE_ALL" subcategory
        // and clears the third level.
        ViewModelPrefs.productMenuPrefs = (ViewModelPrefs.productMenuPrefs ?: KmmProductsMenuViewModel.Prefs()).copy(selectedRootCategoryId = categoryId, selectedSubCategoryId = "CATEGORY_TYPE_ALL", selectedThirdCategoryId = null)
        val menuPrefs = ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()
        // Only goToProductsMenu is set, so the menu navigates to the products menu and not to
        // categories or search results; no flow event is sent here.
        menuPrefs.goToCategories = false
        menuPrefs.goToProductsMenu = true
        menuPrefs.goToSearchResults = false
        ViewModelPrefs.menuPrefs = menuPrefs
    }

    override fun categoriesTreeClicked() {
        ViewModelPrefs.categoriesTreePrefs = KmmCategoriesTreeViewModel.Prefs(KmmCategoriesTreeViewModel.Prefs.StartingPoint.SEARCH_RESULTS)
        sendEvent(KmmSearchResultsFlow.GoToCategoriesTree)
    }

    override fun returnedFromSearch() {
        // An unchanged term keeps the current results and paging; only a different term in the
        // shared prefs triggers a new search.
        if (prefs?.term == ViewModelPrefs.searchResultsPrefs?.term) return

        prefs = ViewModelPrefs.searchResultsPrefs
        updateState {
            it?.copy(searchTerm = searchTerm, showFiltersIcon = showFiltersIcon, isEmptyState = false, isLoading = true, canLoadMore = false)
        }
        // The in-flight request is cancelled before paging is reset, so an older completion cannot
        // write its results over those of the new term.
        repository.fetchSearchResultsJob?.cancel(KmmBaseRepository.intendedCancellationException)
        totalPages = 0
        currentPage = 0
        productsSections = arrayListOf()
        fetchProducts(true)
    }

    override fun onSearchClick() {
        sendEvent(KmmSearchResultsFlow.GoToSearch)
    }

    /**
     * Deactivates all four listeners registered at construction, so their callbacks stop touching
     * this instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        DBCartPrefs.deactivate(cartUpdateListener)
        listsUpdateListener?.deactivate()
        categoriesTreeUpdateListener?.deactivate()
        prefsListener.deactivate()
    }
}
