/*
 * Drives the screen that shows the products of one user list. It loads them page by page through
 * the repository, keeps the raw sections in `listProducts` and turns them into UI models for every
 * state update. Cart changes, list changes and this screen's own prefs each reach it through a
 * listener, and each listener reads and rewrites the same shared fields. `init` must run first,
 * because every other update uses `it?.copy` and has no effect on a null state. Navigation works
 * by writing the target's prefs into `ViewModelPrefs` and then sending a `KmmListDetailsFlow`
 * event, and `onDestroy` deactivates all three listeners.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productDetails.KmmProductDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet.KmmListsBottomSheetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildProductsSectionsUIModels
import gr.valdato.kmmsharedmodule.utils.canAddAllProductsInCart
import gr.valdato.kmmsharedmodule.utils.findByIdentifier
import gr.valdato.kmmsharedmodule.utils.isInCart
import gr.valdato.kmmsharedmodule.utils.isValid
import gr.valdato.kmmsharedmodule.utils.performCartQuantityUpdate

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlinx.serialization.Serializable

/**
 * Both constructor values have defaults, so the screen normally takes its prefs from the shared
 * `ViewModelPrefs.ListsRelated.listDetailsPrefs` slot.
 */
class KmmListDetailsViewModel(
    override var prefs: Prefs? = ViewModelPrefs.ListsRelated.listDetailsPrefs,
    var repository: KmmListDetailsRepository = KmmListDetailsRepository()
) : KmmBaseViewModel<KmmListDetailsViewModel.Prefs, KmmListDetailsState, KmmListDetailsFlow>(), KmmListDetailsIntents {

    /**
     * Runs when the list-details prefs change, but acts only while `closeListsBottomsheet` is
     * true. It hides the sheet, hands the closure to the repository and then writes the flag back
     * to false, so the `takeIf` check fails on the next change.
     */
    private val prefsListener = PrefsListener<Prefs>(ViewModelPrefs.ListsRelated.LIST_DETAILS_PREFS) {
        ViewModelPrefs.ListsRelated.listDetailsPrefs?.takeIf { it.closeListsBottomsheet }?.let {
            onListsBottomsheetClose()
            repository.handleListsBottomSheetClosure(this, ::onListsBottomsheetClose) {
                ViewModelPrefs.ListsRelated.listDetailsPrefs = ViewModelPrefs.ListsRelated.listDetailsPrefs?.copy(closeListsBottomsheet = false)
            }
        }
    }

    /**
     * Raw product sections from all pages loaded so far; each fetch passes them to the repository
     * as `currentSections` and replaces them with what comes back.
     */
    private var listProducts: ArrayList<ProductsSectionModel>? = null
    /**
     * Zero-based page index: with `totalPages` 3 the pages are 0, 1 and 2, and `loadMoreProducts`
     * stops once this reaches 2.
     */
    private var currentPage = 0
    internal var totalPages = 0
    /**
     * Turned off during `addAllToCart` so that each single cart insert does not rebuild the
     * screen.
     */
    private var enableCartUpdateListener = true
    /**
     * Tells the cart listener to show the "added to cart" snackbar after the last insert of
     * `addAllToCart`; `snackbarClosed` clears it.
     */
    private var showAddedAllSnackbar = false

    // region -- Intents --
    override fun init() {
        // Builds the whole state from scratch with the loader on; the fetch that follows turns the
        // loader off.
        updateState {
            val listName = getListModel()?.name
            KmmListDetailsState(
                listName = listName,
                numberOfProducts = prefs?.numberOfProducts ?: 0,
                showLoader = true,
                canAddAllProductsInCart = false,
                showGenericSnackbar = false,
                genericSnackbarMessage = null,
                addAllButtonText = getString(MR.strings.list_details_add_all_button_text),
                bottomsheetTexts = BottomsheetTexts(
                    getString(MR.strings.add_all_products_bottomsheet_title),
                    getString(MR.strings.add_all_products_bottomsheet_text),
                    getString(MR.strings.add_all_products_bottomsheet_confirm_text),
                    getString(MR.strings.add_all_products_bottomsheet_abort_text)
                ),
                numberOfProductsHeader = getString(MR.strings.list_details_number_of_products_header),
                numberOfProductsText = getString(MR.strings.lists_number_of_products, prefs?.numberOfProducts.toString())
            )
        }
        fetchListProducts()
    }

    override fun returnedFromProductDetails() {
        // The cart may have changed on the other screen, so quantities are synced back into the
        // raw sections.
        syncWithCart()
    }

    override fun returnedFromCart() {
        syncWithCart()
    }

    override fun showAddAllToCartBottomsheet() {
        // Add-all is disabled while the sheet is open; `onAddAllBottomsheetClose` computes it
        // again.
        updateState { it?.copy(canAddAllProductsInCart = false, showAddAllToCartBottomsheet = true) }
    }

    override fun showListsBottomsheet(sku: String) {
        // The sku stored here is read again by `goToAddNewList`.
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs = KmmListsBottomSheetViewModel.Prefs(sku, KmmListsBottomSheetViewModel.Prefs.StartingPoint.LIST_DETAILS)
        updateState { it?.copy(showListsBottomsheet = true) }
    }

    override fun goToProductsMenuClicked() {
        // Picks the category with the smallest `index`; a null index counts as -1, so such a
        // category sorts first.
        val id = AppPrefs.categoriesTree?.minByOrNull { it.index ?: -1 }?.id
        // Positional `copy` with three arguments, keeping any other fields of the existing product
        // menu prefs.
        ViewModelPrefs.productMenuPrefs = (ViewModelPrefs.productMenuPrefs ?: KmmProductsMenuViewModel.Prefs()).copy(
            id,
            "CATEGORY_TYPE_ALL",
            null
        )
        val menuPrefs = ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()
        // Only the products-menu flag is set, so the menu screen, once this one closes, opens the
        // products menu and not categories or search.
        menuPrefs.goToCategories = false
        menuPrefs.goToProductsMenu = true
        menuPrefs.goToSearchResults = false
        ViewModelPrefs.menuPrefs = menuPrefs
        closeScreen()
    }

    override fun cartIconClicked() {
        sendEvent(KmmListDetailsFlow.GoToCart)
    }

    override fun closeScreen() {
        // Clears any open snackbar and its flag before leaving, so it does not reappear later.
        snackbarClosed()
        sendEvent(KmmListDetailsFlow.CloseScreen)
    }

    override fun loadMoreProducts() {
        // The branches are checked in order. A null `listProducts` fails the first test (`null ==
        // true` is false) and goes on to the paging checks.
        when {
            listProducts?.isEmpty() == true -> {
                updateState {
                    it?.copy(isPageRefreshing = false)
                }
            }
            // No pages, or already on the last one. For example, with `totalPages` 3 and
            // `currentPage` 2, paging and refreshing are both switched off.
            totalPages == 0 || currentPage == totalPages - 1 -> {
                // Do not fetch
                updateState {
                    it?.copy(isPaging = false, isPageRefreshing = false)
                }
            }
            // For example, with `totalPages` 3 and `currentPage` 1, the page becomes 2 and it is
            // fetched; the next call then takes the branch above.
            currentPage < totalPages - 1 -> {
                // Fetch the next page
                updateState {
                    it?.copy(isPageRefreshing = true)
                }
                currentPage++
                fetchListProducts()
            }
        }
    }

    override fun addAllToCart() {
        // The loader is shown and the sheet closed before any insert. `onAddAllBottomsheetClose`
        // still computes `canAddAllProductsInCart` from the state before these additions.
        enableCartUpdateListener = false // Disable cart update listener, so that the screen doesn't get updated every time an item is added to cart
        showLoader(true)
        onAddAllBottomsheetClose()

        // Keeps only the sections that hold at least one valid `ProductModelV3` which is not yet
        // in the cart.
        val allProductsToPurchase = listProducts?.filter { listProduct -> listProduct.items.any { it is ProductModelV3 && it.isValid() && !it.isInCart()}}
        // Index of the last eligible section, used together with `productModelsSize` to find the
        // very last product.
        val productsToPurchaseSize = allProductsToPurchase?.size?.minus(1) ?: 0
        allProductsToPurchase?.forEachIndexed { productsSectionIndex, productSection ->
            val productModels = productSection.items.filter { (it is ProductModelV3) && it.isValid() && !it.isInCart() }
            val productModelsSize = productModels.size - 1
            productModels.forEachIndexed { productModelIndex, item ->
                if (item is ProductModelV3) {
                    // For example, with 2 eligible sections holding 3 and 1 products, the last
                    // item is section 1, product 0. The listener is enabled before that insert, so
                    // the cart update it fires rebuilds the screen once and shows the snackbar.
                    if (productsSectionIndex == productsToPurchaseSize && productModelIndex == productModelsSize) {
                        // Enable cart listener before adding the last item to cart
                        // and set the showAddedAllSnackbar flag to show the snackbar
                        enableCartUpdateListener = true
                        showAddedAllSnackbar = true
                    }
                    // Each product is added with quantity 1.
                    DBCartPrefs.addOrUpdateCartProduct(item, 1)
                }

                if (productsSectionIndex == productsToPurchaseSize && productModelIndex == productModelsSize) {
                    // Hide the loader after adding the last item to cart
                    showLoader(false)
                }
            }
        }
    }

    override fun snackbarClosed() {
        // Resetting the flag keeps later cart updates from showing the add-all snackbar again.
        showAddedAllSnackbar = false
        updateState {
            it?.copy(
                showGenericSnackbar = false,
                genericSnackbarMessage = null
            )
        }
    }

    override fun onAddAllBottomsheetClose() {
        updateState {
            it?.copy(
                showAddAllToCartBottomsheet = false,
                canAddAllProductsInCart = getListProductUIModels().canAddAllProductsInCart()
            )
        }
    }

    override fun onListsBottomsheetClose() {
        updateState {
            it?.copy(
                showListsBottomsheet = false,
            )
        }
    }

    override fun onItemDetailsClick(identifier: String) {
        // Replaces the product-details stack with a single entry for this product.
        ViewModelPrefs.productDetailsStackPrefs = arrayListOf(KmmProductDetailsViewModel.Prefs(identifier))
        sendEvent(KmmListDetailsFlow.GoToProductDetails)
    }

    override fun onItemCartQuantityUpdate(identifier: String, quantity: Int) {
        // The lookup may return null; `performCartQuantityUpdate` is called on that nullable
        // result, and its three callbacks below decide the state change.
        val item = listProducts?.findByIdentifier(identifier)
        item.performCartQuantityUpdate(
            quantity,
            reachedMaxQuantity = {
                // Max quantity reached:
                updateState {
                    it?.copy(
                        showGenericSnackbar = true,
                        genericSnackbarMessage = getString(MR.strings.reached_max_quantity_message)
                    )
                }
            },
            openProduct = { onItemDetailsClick(identifier) },
            updateState = {
                // Update the list to show the new quantity
                updateState {
                    // Only the product list is rebuilt here; the other fields stay as they are.
                    it?.copy(listProducts = getListProductUIModels())
                }
            }
        )
    }

    override fun onLoginButtonClicked() {
        // Login passes `true` and register passes `false` to the same guest prefs, and both send
        // the same event.
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs = KmmGuestLoginOrRegisterViewModel.Prefs(true)
        sendEvent(KmmListDetailsFlow.GoToGuestLogin)
    }

    override fun onRegisterButtonClicked() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs = KmmGuestLoginOrRegisterViewModel.Prefs(false)
        sendEvent(KmmListDetailsFlow.GoToGuestLogin)
    }
    // endregion -- Intents --

    // region -- Actions --
    private val cartUpdateListener = DBCartPrefs.onCartUpdate {
        // Skipped while `addAllToCart` is inserting. Otherwise the raw sections are first synced
        // with the cart and then the whole list state is rebuilt, including the empty state and
        // add-all availability.
        if (enableCartUpdateListener) {
            DBCartPrefs.syncProductsSectionsWithCart(listProducts) {
                val listProducts = getListProductUIModels()
                updateState {
                    it?.copy(
                        showEmptyState = listProducts.isEmpty(),
                        listProducts = listProducts,
                        canAddAllProductsInCart = listProducts.canAddAllProductsInCart(),
                        showGenericSnackbar = showAddedAllSnackbar,
                        genericSnackbarMessage = if (showAddedAllSnackbar) getString(MR.strings.list_products_added_to_cart_snackbar_action) else null,
                        emptyStateInfo = createEmptyStateInfo(),
                        randomId = randomUUID(),
                    )
                }
            }
        }
    }

    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        // Launched on a main-thread scope so that the 500 ms delay below can suspend.
        MainScope().launch {
            showLoader(true)
            listProducts?.forEach {
                // Removes every product whose sku is no longer in the stored list. If the list
                // itself cannot be found, the sku set is empty and all products are removed.
                it.items.removeAll { item ->
                    // Remove products that are no longer in the list
                    item is ProductModelV3 && !(getListModel()?.skus ?: arrayListOf()).contains(item.sku)
                }
            }
            showLoader(false)

            val listProducts = getListProductUIModels()
            updateState {
                it?.copy(
                    showEmptyState = listProducts.isEmpty(),
                    listProducts = listProducts,
                    canAddAllProductsInCart = listProducts.canAddAllProductsInCart(),
                    emptyStateInfo = createEmptyStateInfo(),
                    randomId = randomUUID(),
                )
            }

            // The list has already been redrawn when, after this pause, the "changes have been
            // made" snackbar is shown.
            delay(500)
            updateState { it?.copy(
                showGenericSnackbar = true,
                genericSnackbarMessage = getString(MR.strings.list_changes_have_been_made)
            ) }
        }
    }

    private fun fetchListProducts() {
        // With no `listId` nothing is requested, and the screen goes straight to the empty state.
        prefs?.listId?.let { id ->
            repository.getListProductsPaginated(
                listId = id,
                currentSections = listProducts,
                pageNumber = currentPage,
                completionBlock = { cartItems, totalPages ->
                    listProducts = cartItems
                    this.totalPages = totalPages
                    val listProducts = getListProductUIModels()
                    updateState {
                        it?.copy(
                            showEmptyState = listProducts.isEmpty(),
                            listProducts = listProducts,
                            isPaging = currentPage < totalPages -1,
                            showLoader = false,
                            isPageRefreshing = false,
                            canAddAllProductsInCart = listProducts.canAddAllProductsInCart(),
                            emptyStateInfo = createEmptyStateInfo(),
                            numberOfProductsText = getString(MR.strings.lists_number_of_products, prefs?.numberOfProducts.toString()),
                            randomId = randomUUID(),
                        )
                    }
                },
                errorBlock = { error ->
                    updateState {
                        // Products loaded earlier are kept. The empty state depends only on
                        // whether any are left, and paging stops after an error.
                        it?.copy(
                            showEmptyState = getListProductUIModels().isEmpty(),
                            isPaging = false,
                            showLoader = false,
                            isPageRefreshing = false,
                            emptyStateInfo = createEmptyStateInfo()
                        )
                    }
                    error?.let { showError(it) }
                }
            )
        } ?: updateState {
            it?.copy(
                showEmptyState = true,
                showLoader = false,
                emptyStateInfo = createEmptyStateInfo()
            )
        }
    }

    private fun getListModel(): UserListModel? {
        return prefs?.listId?.let {
            // Reads the list from the local lists store, so the name and skus follow local
            // changes.
            DBListsPrefs.getListById(it)
        }
    }

    private fun getListProductUIModels(): ArrayList<ProductsSectionUIModel> {
        // Built again on every call from `listProducts`; the UI models are never kept as a field.
        return listProducts.buildProductsSectionsUIModels()
    }

    private fun syncWithCart() {
        // Lighter than the cart listener: only the product list in the state is refreshed.
        DBCartPrefs.syncProductsSectionsWithCart(listProducts) {
            updateState { it?.copy(listProducts = getListProductUIModels()) }
        }
    }

    private fun createEmptyStateInfo(): EmptyStateInfo {
        // Favourite lists use the favourites image; every other list uses the search-results empty
        // image.
        val emptyStateImageUrl = if (prefs?.isFavouriteList == true)
            AppPrefs.remoteConfig?.favouritesEmptyStateImageUrl
        else
            AppPrefs.remoteConfig?.searchResultsEmptyStateImageUrl
        val emptyStateHeaderText = if (prefs?.isFavouriteList == true)
            getString(MR.strings.favourites_empty_state_header)
        else
            getString(MR.strings.empty_list_header)

        // Favourites give the guest or registered message. Other lists give the guest text only
        // when prefs exist; otherwise they fall back to the generic empty-list text.
        var emptyStateMessageText = if (UserPrefs.isGuest && prefs?.isFavouriteList == true)
            getString(MR.strings.favourites_guest_user_message)
        else if (!UserPrefs.isGuest && prefs?.isFavouriteList == true)
            getString(MR.strings.favourites_empty_state_message)
        else if (UserPrefs.isGuest && prefs != null && prefs?.isFavouriteList == false)
            getString(MR.strings.empty_list_guest_text)
        else
            getString(MR.strings.empty_list_text)

        val emptyStateFirstButtonText = if (UserPrefs.isGuest)
            getString(MR.strings.lists_guest_user_primary_button_1)
        else
            getString(MR.strings.favourites_empty_state_button_text)

        // Only guests get a second button.
        val emptyStateSecondButtonText = if (UserPrefs.isGuest)
            getString(MR.strings.lists_guest_user_primary_button_2)
        else
            null

        return EmptyStateInfo(
            emptyStateImageUrl = emptyStateImageUrl,
            emptyStateHeader = emptyStateHeaderText,
            emptyStateText = emptyStateMessageText,
            emptyStatePrimaryButtonText = emptyStateFirstButtonText,
            emptyStateSecondaryButtonText = emptyStateSecondButtonText
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // All three listeners are switched off, so none of them can update this view model after
        // it is destroyed.
        DBCartPrefs.deactivate(cartUpdateListener)
        listsUpdateListener?.deactivate()
        prefsListener.deactivate()
    }

    override fun goToAddNewList() {
        // Depends on `showListsBottomsheet` having stored a sku; without one, no event is sent.
        ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku?.let { sku ->
            ViewModelPrefs.ListsRelated.createOrRenameListsPrefs = KmmCreateOrRenameListViewModel.Prefs(productSkus = arrayListOf(sku))
            sendEvent(KmmListDetailsFlow.GoToAddNewList)
        }
    }
    // endregion -- Actions --

    @Serializable
    data class Prefs(
        val listId: String? = null,
        val numberOfProducts: Int = 0,
        val isFavourite: Boolean = false,
        val closeListsBottomsheet: Boolean = false
    ) : BaseViewModelPrefs {
        /**
         * Read-only alias of `isFavourite`, used by `createEmptyStateInfo`.
         */
        val isFavouriteList get() = isFavourite
        /**
         * Clearing removes the shared slot, so the next default-constructed view model starts with
         * null prefs.
         */
        override fun clear() {
            ViewModelPrefs.ListsRelated.listDetailsPrefs = null
        }
    }
}
