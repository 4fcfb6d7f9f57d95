/*
 * Drives a landing page opened from a banner or slider. It asks the repository for the page's
 * product identifiers and splits them into batches of 40. It loads offers by friendly id first,
 * then plain products by SKU, and each response replaces the shared section list. The page indexes
 * and exceededOffers decide which source loadMoreProducts advances, and fetchOffers hands over to
 * fetchProducts once the last offers batch has loaded. init must run first, because it fills the
 * batches and page counts that every later fetch reads. Listeners on cart, lists and prefs changes
 * re-render the sections or close the screen, and onDestroy deactivates them.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig.BannerItem.LandingPage
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsViewModel
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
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
import kotlin.math.ceil

class
KmmBannerPageViewModel(
    prefs: Prefs? = ViewModelPrefs.bannerPagePrefs,
    private var repository: KmmBannerPageRepo = KmmBannerPageRepo()
) : KmmBaseViewModel<KmmBannerPageViewModel.Prefs, KmmBannerPageState, KmmBannerPageFlow>(), KmmBannerPageIntents {

    // Read once from the constructor argument, so later replacement of the prefs object does not
    // change which landing page is shown.
    private val landingPageModel: LandingPage? = prefs?.landingPageModel
    override var prefs: Prefs? = prefs

    // False both when there is no landing page and when its flag is not true.
    private val groupByCategory = landingPageModel?.groupByCategory == true

    // The repository receives this list on each fetch and returns the merged result, which
    // replaces it; the cart and lists listeners render from it too.
    private var visibleProducts: ArrayList<ProductsSectionModel> = arrayListOf()

    // Each entry holds up to 40 identifiers. The field stays null until the init callback runs,
    // and then getOrNull hands the repository null for that page.
    private var skuBatches: List<ArrayList<String>>? = null
    private var friendlyIdBatches: List<ArrayList<String>>? = null

    // Zero-based page indexes, each checked against a total that counts batches.
    private var currentOffersPage = 0
    private var totalOffersPages = 0

    private var currentProductsPage = 0
    private var totalProductsPages = 0

    // Set once the last offers batch has been loaded; after that, loadMoreProducts pages through
    // SKUs instead of offers.
    private var exceededOffers = false

    // For example, with 3 offer pages this is true while the index is 0 or 1. With 0 pages it is 0
    // < -1, which is false.
    private val canLoadMoreOffers get() = currentOffersPage < totalOffersPages - 1
    private val canLoadMoreProducts get() = currentProductsPage < totalProductsPages - 1

    private fun getVisibleUIProducts(): ArrayList<ProductsSectionUIModel> =
        buildProductsSectionsUIModels(
            visibleProducts
        )

    // Requests the offers batch for the current index. On success it always reports canLoadMore as
    // true, because products may still follow even after offers run out.
    private fun fetchOffers() {
        repository.fetchOffers(friendlyIdBatches?.getOrNull(currentOffersPage), groupByCategory, visibleProducts,
            { productsSections ->
                visibleProducts = productsSections

                updateState {
                    it?.copy(
                        isInitialLoading = false,
                        isLoadingMore = false,
                        canLoadMore = true,
                        productsList = getVisibleUIProducts()
                    )
                }

                // When the last offers batch has arrived, the code switches to SKUs. For example,
                // 0 friendly ids gives 0 pages, so the very first call ends here and starts
                // product page 0. The loading flag stays on as initial or more-loading, depending
                // on whether anything is visible yet.
                if (!canLoadMoreOffers) {
                    exceededOffers = true
                    updateState {
                        it?.copy(
                            isInitialLoading = visibleProducts.isEmpty(),
                            isLoadingMore = !visibleProducts.isEmpty()
                        )
                    }
                    fetchProducts()
                }
            }
        )
    }

    // Requests the SKU batch for the current products index. Here canLoadMore reflects the
    // remaining product pages, and failures go to showError.
    private fun fetchProducts() {
        repository.fetchProducts(skuBatches?.getOrNull(currentProductsPage), groupByCategory, visibleProducts,
            { productsSections ->
                visibleProducts = productsSections

                updateState {
                    it?.copy(
                        isInitialLoading = false,
                        isLoadingMore = false,
                        canLoadMore = canLoadMoreProducts,
                        productsList = getVisibleUIProducts()
                    )
                }
            }, ::showError
        )
    }

    override fun cartIconClicked() {
        sendEvent(KmmBannerPageFlow.GoToCart)
    }

    override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
        // Analytics fire only when the quantity becomes exactly 1, and the event name depends on
        // whether the page was opened from the slider.
        if (cartQuantity == 1) {
            if (prefs?.isFromSliderClick == true) {
                KmmCommunication.firebase?.sendEvent("SLIDER_PRODUCT_ADD")
            } else {
                KmmCommunication.firebase?.sendEvent("BANNER_PRODUCT_ADD")
            }
        }
        visibleProducts.findByIdentifier(identifier).performCartQuantityUpdate(
            cartQuantity,
            reachedMaxQuantity = {
                updateState {
                    it?.copy(
                        showSnackbar = true,
                        snackbarMessage = getKmmString(MR.strings.reached_max_quantity_message)
                    )
                }
            },
            openProduct = { productClicked(identifier) },
            updateState = { }
        )
    }

    override fun closedBottomSheet() {
        updateState { it?.copy(shouldShowLoginOrRegisterBottomsheet = false) }
    }

    // The boolean in the guest prefs tells the shared guest screen whether to open on login (true)
    // or register (false).
    override fun goToLogin() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(true)
        sendEvent(KmmBannerPageFlow.GoToGuestLogin)
    }

    override fun goToRegister() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(false)
        sendEvent(KmmBannerPageFlow.GoToGuestLogin)
    }

    override fun init() {
        updateState {
            KmmBannerPageState(
                pageTitle = landingPageModel?.title,
                hasSearch = landingPageModel?.hasSearch == true,
                isInitialLoading = true,
                pageImage = landingPageModel?.image,
                pageDescription = landingPageModel?.description
            )
        }

        // The identifiers arrive as two lists. SKUs feed fetchProducts and friendly ids feed
        // fetchOffers, and loading always starts with offers.
        repository.getProductsIdentifiers(
            landingPageModel,
            { skusList, friendlyIdsList ->
                //SKUs
                skuBatches = skusList.chunked(40) { batch ->
                    batch.toCollection(ArrayList())
                }

                //FIDs
                friendlyIdBatches = friendlyIdsList.chunked(40) { batch ->
                    batch.toCollection(ArrayList())
                }

                // For example, 95 friendly ids give 95 / 40 = 2.375, rounded up to 3 pages, which
                // matches chunked's batches of 40, 40 and 15.
                totalOffersPages = ceil(friendlyIdsList.size / 40.toFloat()).toInt()
                totalProductsPages = ceil(skusList.size / 40.toFloat()).toInt()

                fetchOffers()
            },
            ::showError
        )
    }

    override fun loadMoreProducts() {
        // With nothing visible there is nothing to extend, so the spinner is simply stopped.
        if (visibleProducts.isEmpty()) {
            updateState { it?.copy(isLoadingMore = false) }
            return
        }

        if (exceededOffers) {
            // A total of 0, or an index already on the last page, means this source is exhausted,
            // and the UI is told it cannot load more.
            if (totalProductsPages != 0 && currentProductsPage != totalProductsPages - 1) {
                if (currentProductsPage < totalProductsPages - 1) {
                    updateState { it?.copy(isLoadingMore = true) }
                    currentProductsPage++
                    fetchProducts()
                }
            } else {
                updateState { it?.copy(isLoadingMore = false, canLoadMore = false) }
            }
        } else {
            if (totalOffersPages != 0 && currentOffersPage != totalOffersPages - 1) {
                if (currentOffersPage < totalOffersPages - 1) {
                    updateState { it?.copy(isLoadingMore = true) }
                    currentOffersPage++
                    fetchOffers()
                }
            } else {
                updateState { it?.copy(isLoadingMore = false, canLoadMore = false) }
            }
        }
    }

    override fun onAddNewList() {
        // Uses the SKU stored by showListsBottomsheet and does nothing if none was stored.
        val listsBottomSheetSku =
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku ?: return

        ViewModelPrefs.ListsRelated.createOrRenameListsPrefs =
            KmmCreateOrRenameListViewModel.Prefs(arrayListOf(listsBottomSheetSku))

        sendEvent(KmmBannerPageFlow.GoToAddNewList)
    }

    override fun onBottomsheetClosed() {
        updateState { it?.copy(shouldShowListsBottomsheet = false) }
    }

    // Releases the cart, lists and both prefs listeners created below, so they no longer update
    // this view model.
    override fun onDestroy() {
        super.onDestroy()
        DBCartPrefs.deactivate(cartUpdateListener)
        listsUpdateListener?.deactivate()
        prefsListener.deactivate()
        returnedFromSearchResultsListener.deactivate()
    }

    override fun onScreenCloseClick() {
        sendEvent(KmmBannerPageFlow.CloseScreen)
    }

    override fun onSearchClick() {
        sendEvent(KmmBannerPageFlow.GoToSearch)
    }

    override fun productClicked(identifier: String) {
        // Sends the same event names as the add path in changeCartQuantityOfProduct.
        if (prefs?.isFromSliderClick == true) {
            KmmCommunication.firebase?.sendEvent("SLIDER_PRODUCT_ADD")
        } else {
            KmmCommunication.firebase?.sendEvent("BANNER_PRODUCT_ADD")
        }
        val data = visibleProducts.findByIdentifier(identifier)

        // The product details stack is replaced with a single entry. The item counts as an offer
        // when the matched section item is an OfferModelV3.
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(
            KmmProductDetailsViewModel.Prefs(
                skuOrOfferId = identifier,
                isOffer = data is OfferModelV3
            )
        )

        sendEvent(KmmBannerPageFlow.GoToProductDetails)
    }

    override fun showListsBottomsheet(sku: String) {
        // Guests get the login-or-register sheet instead of the lists sheet.
        if (!UserPrefs.isGuest) {
            ViewModelPrefs.ListsRelated.listsBottomsheetPrefs =
                KmmListsBottomSheetViewModel.Prefs(
                    sku,
                    KmmListsBottomSheetViewModel.Prefs.StartingPoint.BANNER_PAGE
                )

            updateState {
                it?.copy(
                    shouldShowListsBottomsheet = true
                )
            }
        } else {
            updateState {
                it?.copy(
                    shouldShowLoginOrRegisterBottomsheet = true
                )
            }
        }
    }

    override fun showLoginOrRegisterBottomSheet() {
        updateState {
            it?.copy(
                shouldShowLoginOrRegisterBottomsheet = true
            )
        }
    }

    override fun snackbarClosed() {
        updateState { it?.copy(showSnackbar = false, snackbarMessage = null) }
    }

    // Serializable so the global prefs store can hold it. clear resets only the banner-page slot.
    @Serializable
    data class Prefs(
        var landingPageModel: LandingPage? = null,
        var isFromSliderClick: Boolean = false,
        var closeListsBottomsheet: Boolean = false
    ) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.bannerPagePrefs = null
        }
    }

    //LISTENERS
    internal val cartUpdateListener = DBCartPrefs.onCartUpdate {
        // Syncs cart quantities into the visible sections before re-rendering. A fresh randomId
        // gives every emission a new value even when the list is otherwise equal.
        DBCartPrefs.syncProductsSectionsWithCart(visibleProducts) {
            updateState { it?.copy(productsList = getVisibleUIProducts(), randomId = randomUUID()) }
        }
    }

    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        updateState { it?.copy(productsList = getVisibleUIProducts(), randomId = randomUUID()) }
    }

    internal val returnedFromSearchResultsListener =
        PrefsListener<KmmSearchResultsViewModel.Prefs>(ViewModelPrefs.SEARCH_RESULTS_PREFS) {
            if (ViewModelPrefs.searchResultsPrefs != null) {
                sendEvent(KmmBannerPageFlow.CloseScreen)
            }
        }

    private val prefsListener: PrefsListener<Prefs> =
        PrefsListener<Prefs>(ViewModelPrefs.BANNER_PAGE_PREFS) {
            // Runs only when the closeListsBottomsheet flag is set. The second callback shows a
            // snackbar, then copies the prefs with the flag cleared so a later prefs change does
            // not fire again.
            if (ViewModelPrefs.bannerPagePrefs?.closeListsBottomsheet == true) {
                repository.handleListsBottomSheetClosure(this, { onBottomsheetClosed() }, {
                    updateState {
                        it?.copy(
                            showSnackbar = true,
                            snackbarMessage = getKmmString(MR.strings.list_changes_have_been_made)
                        )
                    }
                    ViewModelPrefs.bannerPagePrefs =
                        ViewModelPrefs.bannerPagePrefs?.copy(closeListsBottomsheet = false)
                })
            }
        }
}
