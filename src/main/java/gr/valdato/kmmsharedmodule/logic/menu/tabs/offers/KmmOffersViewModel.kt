/*
 * Runs the offers tab. It tracks the selected offer tab, the sort order and a paging cursor, asks
 * the repository for pages of offers, and turns the growing list into UI sections through
 * updateState. On the all-offers tab it first pages through special offers. When their last page
 * arrives, or the special-offers request fails with an originally negative response, it switches
 * to regular offers and pages through them category by category across offerCategories. Listeners
 * on the cart, the lists, the shared offers prefs and the categories tree either rebuild the
 * sections or restart loading, and onDestroy deactivates them. Navigation actions write a prefs
 * object for the next screen and then send a flow event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.CategoryModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.GuestBottomSheetType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.categoriesTree.KmmCategoriesTreeViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters.KmmProductsFiltersViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsUIModels
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate
import kotlinx.serialization.Serializable

/**
 * Both constructor parameters have defaults, so the shared offers prefs and a new repository are
 * used unless a caller passes others. The prefs prefsUpdateListener later replaces prefs with the
 * shared copy whenever the sorting type there changes.
 */
class KmmOffersViewModel constructor(
    override var prefs: Prefs? = ViewModelPrefs.Tabs.offersPrefs,
    var repository: KmmOffersRepository = KmmOffersRepository(),
): KmmBaseViewModel<KmmOffersViewModel.Prefs, KmmOffersState, KmmOffersFlow>(), KmmOffersIntents {

    /**
     * Carries the tab, the sorting type and the scroll-to-top request set from outside this view
     * model. clear() does not reset these fields; it drops the shared copy by setting
     * ViewModelPrefs.Tabs.offersPrefs to null.
     */
    @Serializable
    data class Prefs(
        var selectedOfferTabId: String? = null,
        var selectedSortingType: ProductsSortingType? = null,
        var scrollToTop: Boolean = false,
    ): BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.Tabs.offersPrefs = null
        }
    }
    /**
     * Zero-based page cursor for regular offers inside the current offer category. It goes back to
     * 0 on every tab change and on every move to the next category.
     */
    private var offersCurrentPage: Int = 0
    /**
     * Page count from the latest regular-offers response. It stays 0 until the first such response
     * arrives, and loadMoreOffers checks it against offersCurrentPage.
     */
    private var offersTotalPages: Int = 0
    /**
     * Index into offerCategories; its id is sent as selectedCategoryId. loadMoreOffers moves it
     * forward after the last page of a category.
     */
    private var selectedProductOfferCategoryIndex: Int = 0
    /**
     * Zero-based page cursor for special offers, which fetchOffers sends while
     * isFetchingSpecialOffers is true.
     */
    private var specialOffersCurrentPage: Int = 0
    private var specialOffersTotalPages: Int = 0
    /**
     * Read once from the repository when the view model is built and put into the initial state.
     */
    private val offerTabs: ArrayList<CategoryModel> = repository.getOfferTabs()
    /**
     * The view model starts on the all-offers tab, so the first fetch from init begins with
     * special offers and later moves on to regular ones.
     */
    private var selectedOfferTabId: String? = "CATEGORY_TYPE_ALL"
    private var selectedSortingType: ProductsSortingType = ProductsSortingType.DEFAULT
    /**
     * Accumulated offers list. It is passed into every fetch and replaced by the list that the
     * completion block receives, so pages build up across calls. It is emptied on every tab
     * change.
     */
    private var visibleOffers: ArrayList<ProductsSectionModel> = arrayListOf()
    /** Root categories that have offers. */
    private val offerCategories: ArrayList<CategoryModel> = repository.getRootCategoriesWithOffers()
    /**
     * Chooses which page cursor fetchOffers sends and which total the response updates. It is set
     * back to true on every tab change.
     */
    private var isFetchingSpecialOffers: Boolean = true
    /**
     * When the cart changes, quantities in visibleOffers are synced with the cart before the
     * sections are rebuilt. A fresh viewCounter UUID makes the new state differ even when the
     * sections compare equal.
     */
    private val cartUpdateListener =
        DBCartPrefs.onCartUpdate {
            DBCartPrefs.syncProductsSectionsWithCart(visibleOffers) {
                updateState {
                    it?.copy(
                        productsSections = getVisibleUIOffers(),
                        viewCounter = randomUUID(),
                    )
                }
            }
        }
    /**
     * When the lists change, the sections are rebuilt from visibleOffers without a cart sync, and
     * viewCounter is renewed.
     */
    private val listsUpdateListener =
        DBListsPrefs.onListsUpdate {
            updateState {
                it?.copy(
                    productsSections = getVisibleUIOffers(),
                    viewCounter = randomUUID(),
                )
            }
        }
    private val prefsUpdateListener =
        PrefsListener(
            ViewModelPrefs.Tabs.OFFERS_PREFS,
        ) {
            // A different sorting type in the shared prefs is adopted, and the current tab reloads
            // from page zero. Any other change only handles the scroll-to-top request.
            if (prefs?.selectedSortingType != ViewModelPrefs.Tabs.offersPrefs?.selectedSortingType) {
                prefs = ViewModelPrefs.Tabs.offersPrefs
                selectedSortingType = prefs?.selectedSortingType ?: run { ProductsSortingType.DEFAULT }
                updateState { it?.copy(isLoading = true, canPaginate = false) }

                setSelectedRootCategory(selectedOfferTabId)
            } else {
                ViewModelPrefs.Tabs.offersPrefs?.run {
                    if (scrollToTop) {
                        // The listener is switched off around the reset of scrollToTop, so that
                        // its own write to OFFERS_PREFS does not run this block again.
                        this@PrefsListener.deactivate()
                        scrollTabToTop(true)
                        ViewModelPrefs.Tabs.scrollTabToTop(false) { OFFERS_PREFS }
                        this@PrefsListener.reactivate()
                    }
                }
            }
        }
    /**
     * Any change to the categories tree sends the screen back to the all-offers tab with fresh
     * paging.
     */
    private val categoriesTreeUpdateListener =
        AppPrefs.onCategoriesTreeUpdate {
            setSelectedRootCategory("CATEGORY_TYPE_ALL")
        }

    /**
     * Builds the first state. Later updates use it?.copy, so they change nothing until this state
     * exists.
     */
    override fun init() {
        updateState {
            KmmOffersState(
                offerTabs = offerTabs,
                selectedOfferTabId = selectedOfferTabId,
                isLoading = true,
                canPaginate = true,
            )
        }
        setSelectedRootCategory(selectedOfferTabId)
    }

    override fun setSelectedRootCategory(rootCategoryId: String?) {
        // The running fetch is cancelled first, so that its completion block cannot write an old
        // tab's offers into the freshly emptied visibleOffers.
        repository.fetchOffersJob?.cancel(KmmBaseRepository.intendedCancellationException)
        selectedOfferTabId = rootCategoryId
        updateState {
            it?.copy(
                selectedOfferTabId = selectedOfferTabId,
                isLoading = true,
                canPaginate = true,
            )
        }
        // Every cursor and total is reset, so the new tab pages from special offers page 0 and
        // from the first offer category.
        isFetchingSpecialOffers = true
        selectedProductOfferCategoryIndex = 0
        specialOffersCurrentPage = 0
        specialOffersTotalPages = 0
        offersCurrentPage = 0
        offersTotalPages = 0
        visibleOffers = arrayListOf()
        fetchOffers()
    }

    private fun fetchOffers() {
        repository.fetchOffers(
            filtering =
                KmmOffersRepository.OffersFiltering(
                    pageNumber = if (isFetchingSpecialOffers) specialOffersCurrentPage else offersCurrentPage,
                    selectedCategoryId = getSelectedCategoryId(),
                    visibleOffers = visibleOffers,
                    sortingType = selectedSortingType,
                    isFetchingSpecialOffers = isFetchingSpecialOffers,
                ),
            filteringOptions =
                KmmOffersRepository.OffersFilteringOptions(
                    isForAllOffersTab = isForAllOffersTab(),
                    isForSpecialOffersTab = isForSpecialOffersTab(),
                ),
            completionBlock = { offers, totalPages ->
                if (isFetchingSpecialOffers) {
                    specialOffersTotalPages = totalPages
                } else {
                    offersTotalPages = totalPages
                }

                visibleOffers = offers
                /** When the last special offers page is loaded on the all offers tab -> fetch all offers next.
                 *  Else = can paginate.
                 *  */
                if (isFetchingSpecialOffers) {
                    // Example: specialOffersTotalPages 3 and specialOffersCurrentPage 2 give 2 ==
                    // 3 - 1, so the code switches to regular offers. It then fetches page 0 of
                    // category 0 straight away, keeping canPaginate false until that page arrives.
                    // On other tabs, the last special page still allows paging, and loadMoreOffers
                    // then stops it.
                    if (isForAllOffersTab() && specialOffersCurrentPage == specialOffersTotalPages - 1) {
                        isFetchingSpecialOffers = false
                        updateState {
                            it?.copy(
                                productsSections = getVisibleUIOffers(), isLoading = false, showLoadingMore = false, canPaginate = false,
                            )
                        }
                        fetchOffers()
                    } else {
                        updateState {
                            it?.copy(
                                productsSections = getVisibleUIOffers(), isLoading = false, showLoadingMore = false, canPaginate = true,
                            )
                        }
                    }
                } else {
                    // Paging stays open while the category has more pages or more categories
                    // follow. Example: offersTotalPages 4, offersCurrentPage 3, index 1 of three
                    // categories gives false || 1 < 2, which is true.
                    val canPaginate =
                        offersCurrentPage < offersTotalPages - 1 ||
                            selectedProductOfferCategoryIndex < offerCategories.size - 1
                    updateState {
                        it?.copy(
                            productsSections = getVisibleUIOffers(),
                            isLoading = false,
                            showLoadingMore = false,
                            canPaginate = canPaginate,
                        )
                    }
                }
            },
            errorBlock = { error, isOriginallyNegativeResponse ->
                // If special offers are completed with error -> fetch all offers
                if (isOriginallyNegativeResponse) {
                    isFetchingSpecialOffers = false
                    fetchOffers()
                } else {
                    updateState { it?.copy(isLoading = false, showLoadingMore = false, canPaginate = false) }
                    showError(error)
                }
            },
        )
    }

    /**
     * Returns the id of the offer category at the selected index,
     * or null when the index is out of range.
     */
    private fun getSelectedCategoryId(): String? {
        return offerCategories.getOrNull(selectedProductOfferCategoryIndex)?.id
    }

    /**
     * The whole UI list is rebuilt from visibleOffers on every call, not only the newest page.
     */
    private fun getVisibleUIOffers(): ArrayList<ProductsSectionUIModel> {
        return buildProductsSectionsUIModels(visibleOffers)
    }

    /**
     * Moves exactly one of the cursors forward and calls fetchOffers. Otherwise it closes paging,
     * or leaves the state as it is.
     */
    override fun loadMoreOffers(force: Boolean) {
        /** If current list is empty = no results available for paging. */
        if (visibleOffers.isEmpty()) {
            updateState { it?.copy(showLoadingMore = false) }
            return
        }
        /** If fetching special offers -> handle logic. Else, handle normal offers logic. */
        if (isFetchingSpecialOffers) {
            /** If there are no pages or the current page is the last -> stop paging. */
            if (specialOffersTotalPages == 0 || specialOffersCurrentPage == specialOffersTotalPages - 1) {
                updateState { it?.copy(canPaginate = false, showLoadingMore = false) }
            } else {
                // Fetch next special offers page.
                if (specialOffersCurrentPage < specialOffersTotalPages - 1) {
                    updateState { it?.copy(showLoadingMore = true) }
                    specialOffersCurrentPage++
                    fetchOffers()
                }
            }
        } else {
            /** Check if current page is last and there is no further offer category. */
            if (offersCurrentPage == offersTotalPages.dec() || offersTotalPages == 0) {
                if (selectedProductOfferCategoryIndex > offerCategories.lastIndex) {
                    updateState { it?.copy(canPaginate = false, showLoadingMore = false) }
                    return
                }
            }
            // Example: offersTotalPages 3 and offersCurrentPage 1 fetch page 2 of the same
            // category.
            if (offersCurrentPage < offersTotalPages - 1) {
                // Fetch next offers page of current category
                updateState { it?.copy(showLoadingMore = true) }
                offersCurrentPage++
                fetchOffers()
            } else if (offersCurrentPage == offersTotalPages - 1) {
                // Check total offers -> if current page is the last, need to fetch next category offers
                if (selectedProductOfferCategoryIndex < offerCategories.lastIndex) {
                    updateState { it?.copy(showLoadingMore = true) }
                    offersCurrentPage = 0
                    selectedProductOfferCategoryIndex++
                    fetchOffers()
                }
            }
        }
    }

    /**
     * Looks up the item in visibleOffers by its identifier and hands the quantity change to
     * performCartQuantityUpdate. The max-quantity callback shows a snackbar, and the open-product
     * callback goes through offerClicked with the flag the helper supplies.
     */
    override fun changeCartQuantityOfOffer(uniqueIdentifier: String?, cartQuantity: Int) {
        with(visibleOffers) {
            findByIdentifier(uniqueIdentifier).performCartQuantityUpdate(
                cartQuantity,
                reachedMaxQuantity = {
                    updateState {
                        it?.copy(
                            showSnackbar = true,
                            snackbarMessage = getKmmString(MR.strings.reached_max_quantity_message),
                        )
                    }
                },
                openProduct = {
                    offerClicked(uniqueIdentifier, it)
                },
                updateState = {},
            )
        }
    }

    /**
     * The item's runtime type decides isOffer. The product details stack is replaced by a single
     * entry, not pushed onto. When no item matches, the stack is left as it is and the navigation
     * event is still sent.
     */
    override fun offerClicked(uniqueIdentifier: String?, shouldOpenBottomSheet: Boolean) {
        val product = visibleOffers.findByIdentifier(uniqueIdentifier)
        if (product is OfferModelV3) {
            ViewModelPrefs.productDetailsStackPrefs =
                arrayListOf(
                    KmmProductDetailsViewModel.Prefs(
                        skuOrOfferId = uniqueIdentifier,
                        isOffer = true,
                        toOpenCartBottomSheet = shouldOpenBottomSheet,
                    ),
                )
        } else if (product is ProductModelV3) {
            ViewModelPrefs.productDetailsStackPrefs =
                arrayListOf(
                    KmmProductDetailsViewModel.Prefs(
                        skuOrOfferId = uniqueIdentifier,
                        isOffer = false,
                        toOpenCartBottomSheet = shouldOpenBottomSheet,
                    ),
                )
        }
        sendEvent(KmmOffersFlow.GoToProductDetails)
    }

    override fun onProductFiltersIconClick() {
        // The arguments are positional. The last one is true on every tab except the
        // special-offers tab, and the current tab and sorting type are passed along.
        ViewModelPrefs.productsFiltersPrefs =
            KmmProductsFiltersViewModel.Prefs(
                KmmProductsFiltersViewModel.Prefs.StartingPoint.OFFERS,
                null,
                selectedOfferTabId,
                null,
                null,
                selectedSortingType,
                !isForSpecialOffersTab(),
            )
        sendEvent(KmmOffersFlow.GoToProductFilters)
    }

    override fun cartIconClicked() {
        sendEvent(KmmOffersFlow.GoToCart)
    }

    override fun onSearchClick() {
        sendEvent(KmmOffersFlow.GoToSearch)
    }

    override fun categoriesTreeClicked() {
        // Marks the categories tree as opened from offers before navigating there.
        ViewModelPrefs.categoriesTreePrefs =
            KmmCategoriesTreeViewModel.Prefs(
                startingPoint = KmmCategoriesTreeViewModel.Prefs.StartingPoint.OFFERS,
            )
        sendEvent(KmmOffersFlow.GoToCategoriesTree)
    }

    override fun showListsBottomsheet(sku: String?) {
        // Signed-in users get the lists bottom sheet for this sku. Guests get the guest bottom
        // sheet of type LIST instead.
        if (!UserPrefs.isGuest) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs =
                KmmListsBottomSheetViewModel.Prefs(
                    productSku = sku,
                    startingPoint = KmmListsBottomSheetViewModel.Prefs.StartingPoint.MENU,
                )
            SessionPrefs.showListsBottomSheet = true
        } else {
            SessionPrefs.guestBottomSheetType = GuestBottomSheetType.LIST
            SessionPrefs.showGuestBottomSheet = true
        }
    }

    /**
     * Called from the prefs listener with true when the shared offers prefs ask for a scroll to
     * the top.
     */
    override fun scrollTabToTop(shouldScrollToTop: Boolean) {
        updateState { it?.copy(scrollTabToTop = shouldScrollToTop) }
    }

    override fun snackbarClosed() {
        updateState { it?.copy(showSnackbar = false, snackbarMessage = null) }
    }

    /**
     * The all-offers tab is the only one whose fetch chains from special offers into regular
     * offers.
     */
    private fun isForAllOffersTab(): Boolean {
        return selectedOfferTabId == "CATEGORY_TYPE_ALL"
    }

    private fun isForSpecialOffersTab(): Boolean {
        return selectedOfferTabId == "CATEGORY_TYPE_SPECIAL_OFFERS"
    }

    /**
     * The cart listener is deactivated through DBCartPrefs, while the other three are deactivated
     * directly, so that none of them updates this view model after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        DBCartPrefs.deactivate(cartUpdateListener)
        listsUpdateListener?.deactivate()
        prefsUpdateListener.deactivate()
        categoriesTreeUpdateListener?.deactivate()
    }
}
