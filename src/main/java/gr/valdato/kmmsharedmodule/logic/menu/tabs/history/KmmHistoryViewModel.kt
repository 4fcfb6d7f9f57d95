/*
 * Drives the order-history tab by loading past orders page by page through the repository and
 * publishing them as UI models in the view state. On init the state is reset, and only non-guests
 * fetch page zero. Each fetch passes the orders loaded so far, stores the returned list and
 * rebuilds the UI models and the load-more flag from it. Two prefs listeners react to shared
 * flags: a change to the rating flag restarts paging from page zero, and a scroll request in the
 * history prefs scrolls the tab, then clears the flag. Taps write prefs for the next screen before
 * sending a navigation event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.enums.HistoryOrdersSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildOrderHistoryUIModels
import kotlinx.serialization.Serializable

class KmmHistoryViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Tabs.historyPrefs,
    var repository: KmmHistoryRepository = KmmHistoryRepository()
) : KmmBaseViewModel<KmmHistoryViewModel.Prefs, KmmHistoryState, KmmHistoryFlow>(),
    KmmHistoryIntents {

    override fun init() {
        updateState { KmmHistoryState() }
        if (UserPrefs.isGuest.not()) {
            fetchOrders()
        }
    }

    /**
     * Zero-based index of the last requested page; loadMoreOrders raises it before fetching, and
     * the error path lowers it again.
     */
    private var currentPage: Int = 0
    /**
     * Filled from the itemCount in the repository callback and compared against currentPage in
     * getCanLoadMore.
     */
    private var totalPages: Int = 0
    /**
     * Null means nothing is loaded yet, which is what decides whether fetchOrders shows the full
     * loader.
     */
    private var orderHistoryModels: ArrayList<HistoryOrderModel>? = null

    private var showInAppRatingListener: PrefsListener<Boolean> =
        PrefsListener(SessionPrefs.SHOW_IN_APP_RATING) {
            // Paging is reset to the first page with no orders kept, so the next fetch starts from
            // an empty list.
            currentPage = 0
            totalPages = 0
            orderHistoryModels = null
            fetchOrders()
        }

    private val prefsUpdateListener: PrefsListener<Prefs> =
        PrefsListener(ViewModelPrefs.Tabs.HISTORY_PREFS) {
            ViewModelPrefs.Tabs.run {
                if (historyPrefs?.scrollToTop == true) {
                    // The listener is muted while it writes the same prefs key, so clearing the
                    // flag does not fire this block again.
                    this@PrefsListener.deactivate()
                    scrollTabToTop(true)
                    ViewModelPrefs.Tabs.scrollTabToTop(
                        false,
                        propertyToBeChanged = { HISTORY_PREFS }
                    )
                    this@PrefsListener.reactivate()
                }
            }
        }

    private fun fetchOrders() {
        // Only the first or a reset load shows the loader; later pages rely on the isLoading flag
        // set in loadMoreOrders.
        if (orderHistoryModels == null) {
            showLoader(true)
        }
        repository.getOrders(
            pageNumber = currentPage,
            sorting = HistoryOrdersSortingType.LATEST,
            currentOrders = orderHistoryModels,
            completionBlock = { models, itemCount ->
                orderHistoryModels = models
                totalPages = itemCount.toInt()
                showLoader(false)
                updateState {
                    it?.copy(
                        isLoading = false,
                        orderHistoryUIModels = getOrderHistoryUIModels(),
                        canLoadMore = getCanLoadMore()
                    )
                }

            },
            errorBlock = {
                // Step back to the last loaded page so the failed page is requested again.
                if (currentPage > 0) currentPage -= 1
                showLoader(false)
                updateState { it?.copy(isLoading = false) }
                showError(it)
            }
        )
    }

    private fun getOrderHistoryUIModels(): ArrayList<OrderHistoryUIModel>? {
        return orderHistoryModels.buildOrderHistoryUIModels()
    }

    override fun loadMoreOrders() {
        if (getCanLoadMore()) {
            currentPage += 1
            updateState {
                it?.copy(
                    isLoading = true
                )
            }
            fetchOrders()
        }
    }

    private fun getCanLoadMore(): Boolean {
        // For example, with totalPages 3 the pages are 0, 1 and 2, and at page 2 the check 2 < 2
        // is false. With totalPages 0 it is always false.
        return currentPage < totalPages - 1
    }

    // Opens the products menu on the category with the lowest index
    override fun onProductsMenuButtonClicked() {
        // A category without an index counts as -1, so it is picked before indexed ones; an empty
        // or null tree gives a null id.
        val id = AppPrefs.getCategoriesTree()?.minByOrNull { it.index ?: -1 }?.id
        ViewModelPrefs.productMenuPrefs = (ViewModelPrefs.productMenuPrefs ?: KmmProductsMenuViewModel.Prefs()).copy(
            selectedRootCategoryId = id,
            selectedSubCategoryId = "CATEGORY_TYPE_ALL",
            null
        )

        // Only the products-menu flag is set, and the other two are cleared, so the menu has a
        // single destination.
        ViewModelPrefs.menuPrefs = (ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()).apply {
            goToCategories = false
            goToProductsMenu = true
            goToSearchResults = false
        }
    }

    override fun onRegisterButtonClicked() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(isLoggingIn = false)
        sendEvent(KmmHistoryFlow.GoToGuestLogin)
    }

    override fun onLoginButtonClicked() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(isLoggingIn = true)
        sendEvent(KmmHistoryFlow.GoToGuestLogin)
    }

    override fun onOrderClicked(order: OrderHistoryUIModel) {
        // If no loaded order matches the identifier, the details prefs receive null.
        val selectedOrder =
            orderHistoryModels?.firstOrNull { it.id == order.identifier }
        ViewModelPrefs.historyDetailsPrefs = KmmHistoryDetailsViewModel.Prefs(selectedOrder)
        KmmCommunication.firebase?.sendEvent("PREVIOUS_ORDER_VIEW")
        sendEvent(KmmHistoryFlow.GoToHistoryDetails)
    }

    override fun scrollTabToTop(value: Boolean) {
        updateState {
            it?.copy(
                scrollTabToTop = value
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners are deactivated here so they stop triggering fetches or state updates
        // after the view model is destroyed.
        prefsUpdateListener.deactivate()
        showInAppRatingListener.deactivate()
    }

    @Serializable
    data class Prefs(
        var scrollToTop: Boolean = false
    ) : BaseViewModelPrefs {
        /**
         * Clearing drops the shared history slot, not just this instance's fields.
         */
        override fun clear() {
            ViewModelPrefs.Tabs.historyPrefs = null
        }
    }
}
