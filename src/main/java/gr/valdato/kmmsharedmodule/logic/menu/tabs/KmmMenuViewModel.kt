/*
 * Drives the tabbed main menu and publishes KmmMenuState through updateState and one-shot
 * KmmMenuFlow events through sendEvent. It keeps the selected navigation item and per-tab click
 * counters, and it loads categories, limitations, products and user lists through the
 * repositories. Most triggers arrive through listeners on shared session, user, list and
 * view-model prefs. Each PrefsListener that writes the pref it watches deactivates itself around
 * that write, then reactivates. init() must run to seed the first state, and onDestroy()
 * deactivates every listener created here.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.NavigationMenuItem
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.NavigationMenuItem.Type
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.DeletionBottomsheetTexts
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmListsRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate

private const val DELETION_BOTTOMSHEET_DELAY: Long = 500
private const val SHOW_IN_APP_RATING_DELAY: Long = 3000

class KmmMenuViewModel(
    prefs: Prefs? = ViewModelPrefs.menuPrefs,
    private var repository: KmmMenuRepository = KmmMenuRepository(),
    private var listsRepository: KmmListsRepository = KmmListsRepository(),
) :
KmmBaseViewModel<KmmMenuViewModel.Prefs, KmmMenuState, KmmMenuFlow>(), KmmMenuIntents {

    /**
     * Read once from the remote config at construction. It is null when no config is stored, and
     * then get returns null for every type.
     */
    private val menuItems: ArrayList<NavigationMenuItem>?
    private var categoriesTabExtraClicks = 0
    /**
     * These are per-tab click counters for menuItemClicked. A click increments the clicked tab's
     * counter and zeroes the other four, so at most one counter is non-zero.
     */
    private var historyTabExtraClicks = 0
    private var listsTabExtraClicks = 0
    private var offersTabExtraClicks = 0
    private var homeTabExtraClicks = 0
    override var prefs: Prefs? = prefs
    private var selectedMenuItem: NavigationMenuItem?
    private val updateTabOn3rdClick: Boolean

    /**
     * The app opens on the HOME item, so homeTabExtraClicks starts at 1. The first tap on HOME
     * therefore counts as a repeat and reaches case 2 in menuItemClicked.
     */
    init {
        val remoteConfig = AppPrefs.remoteConfig
        menuItems = remoteConfig?.navigationMenuItems
        selectedMenuItem = get {
            Type.HOME
        }
        // False when no remote config is stored. Then a second tap on a tab resets its counter,
        // and the third-tap refresh is never reached.
        updateTabOn3rdClick = AppPrefs.remoteConfig?.updateTabOn3rdClick == true
        homeTabExtraClicks = 1
    }

    /**
     * Consumes a one-shot guest sheet request. The type is read and both session values are
     * cleared while the listener is deactivated, so its own reset is not delivered back to it. A
     * null type only clears the values; otherwise the guest sheet opens with the type's title and
     * message, and the lists sheet is hidden.
     */
    private val showLoginBottomSheetListener = PrefsListener<Boolean>(SessionPrefs.SHOW_GUEST_BOTTOMSHEET) {
        deactivate(this)
        val guestBottomSheetType = SessionPrefs.guestBottomSheetType
        SessionPrefs.guestBottomSheetType = null
        SessionPrefs.showGuestBottomSheet = false
        reactivate(this)
        guestBottomSheetType?.let {
            updateState { it1 ->
                it1?.copy(
                    showGuestBottomSheet = true,
                    guestBottomSheetTitle = it.title,
                    guestBottomSheetMessage = it.message,
                    showListsBottomSheet = false
                )
            }
        }
    }

    /**
     * Clears the request flag under deactivation, then opens the lists sheet and closes the guest
     * and delete sheets.
     */
    private val showListsBottomSheetListener = PrefsListener<Boolean>(SessionPrefs.SHOW_LISTS_BOTTOMSHEET) {
        deactivate(this)
        SessionPrefs.showListsBottomSheet = false
        reactivate(this)
        updateState {
            it?.copy(
                showGuestBottomSheet = false,
                showListsBottomSheet = true,
                showDeleteListBottomsheet = false
            )
        }
    }

    private val showDeleteListBottomSheetListener = PrefsListener<Boolean>(SessionPrefs.SHOW_DELETE_LIST_BOTTOMSHEET) {
        deactivate(this)
        // Reloads prefs from the shared menu prefs before the delete sheet opens, so
        // onDeletionConfirmation reads the listIdToDelete stored there with the request.
        this@KmmMenuViewModel.prefs = ViewModelPrefs.menuPrefs
        SessionPrefs.showDeleteListBottomSheet = false
        reactivate(this)
        updateState {
            it?.copy(
                showGuestBottomSheet = false,
                showListsBottomSheet = false,
                showDeleteListBottomsheet = true
            )
        }
    }

    /**
     * Only one callback is passed, so onFinish is the single continuation, and callers chain
     * dependent loads inside it.
     */
    private fun fetchCategories(onFinish: () -> Unit) {
        repository.fetchCategories { onFinish() }
    }

    private fun fetchMyoProducts() {
        // Failures are routed to showError, as in fetchUserLists.
        repository.fetchMyoProducts(::showError)
    }

    private fun fetchUserLists() {
        repository.fetchUserLists(::showError)
    }

    /**
     * Any update to the stored lists hides the guest sheet.
     */
    private val listsUpdateListener = DBListsPrefs.onListsUpdate {
        updateState {
            it?.copy(showGuestBottomSheet = false)
        }
    }

    private val deliveryPreferencesUpdateListener = UserPrefs.onDeliveryPreferencesUpdate {
        // A full reload happens only when delivery preferences are present; a change to null is
        // ignored.
        if (UserPrefs.getDeliveryPreferences() != null) fullUpdate()
    }

    /**
     * Limitations, products and lists are requested only after categories finish, and guests never
     * fetch user lists.
     */
    private fun fullUpdate() {
        fetchCategories {
            getLimitations()
            fetchMyoProducts()
            if (!UserPrefs.isGuest) fetchUserLists()
        }
    }

    /**
     * Returns null when menuItems is null. With a non-null list that has no item of the requested
     * type, first throws NoSuchElementException.
     */
    private fun get(type: () -> Type) = menuItems?.first { it.type == type() }

    private fun getLimitations() {
        repository.getLimitations()
    }

    /**
     * Handles navigation requests from other screens. Three flags are checked in this order:
     * goToCategories, goToProductsMenu, goToSearchResults. Only the first true one is handled per
     * notification; it selects CATEGORIES and sets at most one of showProductsMenu or
     * showSearchResults.
     */
    private var prefsUpdateListener = PrefsListener<Prefs>(ViewModelPrefs.MENU_PREFS) {
        if (ViewModelPrefs.menuPrefs?.goToCategories == true) {
            selectedMenuItem = get { Type.CATEGORIES }
            updateState {
                it?.copy(selectedMenuItem = selectedMenuItem, showProductsMenu = false, showSearchResults = false)
            }
            deactivate(this)
            // Clears the handled flag on this view model's own prefs object and stores that object
            // back as the shared menu prefs. If prefs is null, null is stored.
            ViewModelPrefs.menuPrefs = this@KmmMenuViewModel.prefs?.apply { goToCategories = false }
            reactivate(this)
        } else if (ViewModelPrefs.menuPrefs?.goToProductsMenu == true) {
            selectedMenuItem = get { Type.CATEGORIES }
            updateState {
                it?.copy(selectedMenuItem = selectedMenuItem, showProductsMenu = true, showSearchResults = false)
            }
            deactivate(this)
            ViewModelPrefs.menuPrefs = this@KmmMenuViewModel.prefs?.apply { goToProductsMenu = false }
            reactivate(this)
        }
        else if (ViewModelPrefs.menuPrefs?.goToSearchResults == true) {
            selectedMenuItem = get { Type.CATEGORIES }
            updateState {
                it?.copy(selectedMenuItem = selectedMenuItem, showProductsMenu = false, showSearchResults = true)
            }
            deactivate(this)
            ViewModelPrefs.menuPrefs = this@KmmMenuViewModel.prefs?.apply { goToSearchResults = false }
            reactivate(this)
        }
    }

    private var showInAppRatingListener =
        PrefsListener<Boolean>(SessionPrefs.SHOW_IN_APP_RATING) {
            // Before the rating prompt, the view returns to HOME and closes all sheets and
            // sub-views.
            if (SessionPrefs.showInAppRating == true) {
                // hide in app rating condition
                deactivate(this)
                SessionPrefs.showInAppRating = false
                reactivate(this)

                // select home tab
                selectedMenuItem = get { Type.HOME }
                updateState {
                    it?.copy(
                        selectedMenuItem = selectedMenuItem,
                        showProductsMenu = false,
                        showSearchResults = false,
                        showGuestBottomSheet = false,
                        showListsBottomSheet = false
                    )
                }

                // wait a bit before showing the in-app rating
                CoroutineScope(Dispatchers.Main).launch {
                    // ShowInAppRating is sent 3000 ms after the home tab is selected, from a new
                    // main-dispatcher scope.
                    delay(3000)
                    sendEvent(KmmMenuFlow.ShowInAppRating)
                }
            }
        }

    private val closeListsBottomsheetListener =
        DBListsPrefs.onCloseListsBottomsheetUpdate {
            // The flag is reset right after launching, without deactivation. This true check makes
            // the resulting false notification do nothing.
            if (DBListsPrefs.closeListsBottomsheet) {
                MainScope().launch {
                    onBottomSheetClosed()
                    // The sheets close first, and the changes message appears 500 ms later.
                    delay(500)
                    updateState {
                        it?.copy(showMessageOutput = true, message = getString(MR.strings.list_changes_have_been_made))
                    }
                }
                DBListsPrefs.updateCloseListsBottomsheet(false)
            }
        }

    override fun init() {
        updateState {
            // Replaces any existing state with a fresh one holding the menu items, the current
            // selection and the localized deletion sheet texts.
            KmmMenuState(
                menuItems = menuItems,
                selectedMenuItem = selectedMenuItem,
                showProductsMenu = false,
                showSearchResults = false,
                deletionBottomsheetTexts = DeletionBottomsheetTexts(
                    getString(MR.strings.deletion_bottomsheet_title),
                    getString(MR.strings.deletion_bottomsheet_text),
                    getString(MR.strings.deletion_bottomsheet_abort_text),
                    getString(MR.strings.deletion_bottomsheet_confirm_text)
                )
            )
        }
        showLoader(true)
        // For logged-in users, the user is loaded first and the loader hides as soon as getUser
        // succeeds, before categories arrive. If getUser fails, the error is shown and nothing
        // else loads. Guests keep the loader until categories finish, and they skip user lists.
        if (!UserPrefs.isGuest) {
            repository.getUser({
                showLoader(false)
                fetchCategories {
                    getLimitations(); fetchUserLists(); fetchMyoProducts()
                }
            }, {
                showLoader(false)
                showError(it)
            })
        } else {
            fetchCategories {
                showLoader(false)
                getLimitations()
                fetchMyoProducts()
            }
        }
    }

    /**
     * Login stores guest prefs built with true, while registerPressed uses false. Both then
     * navigate through the same GoToGuestLogin event.
     */
    override fun loginPressed() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(true)
        sendEvent(KmmMenuFlow.GoToGuestLogin)
    }

    override fun menuItemClicked(item: NavigationMenuItem?) {
        val previousSelectedMenuItem = selectedMenuItem

        // A null item selects HOME. The state is updated before the counters change, so the tab
        // switch shows even when no other action follows.
        selectedMenuItem = item ?: get { Type.HOME }
        updateState { it?.copy(selectedMenuItem = selectedMenuItem) }
        when (selectedMenuItem?.type) {
            Type.HOME -> {
                homeTabExtraClicks++
                offersTabExtraClicks = 0
                categoriesTabExtraClicks = 0
                historyTabExtraClicks = 0
                listsTabExtraClicks = 0
                // Worked example with updateTabOn3rdClick false: the counter goes from 1 to 2, the
                // tab scrolls to top, and the counter resets to 1, so every further tap scrolls.
                // With the flag true: 2 scrolls, a third tap reaches 3, resets to 1 and sends
                // UpdateHomeTab, so later taps alternate between scroll and refresh.
                when (homeTabExtraClicks) {
                    2 -> {
                        if (!updateTabOn3rdClick) homeTabExtraClicks = 1
                        ViewModelPrefs.Tabs.scrollTabToTop(true) { HOME_PREFS }
                    }

                    3 -> {
                        homeTabExtraClicks = 1
                        if (updateTabOn3rdClick) sendEvent(KmmMenuFlow.UpdateHomeTab)
                    }
                }
            }

            Type.OFFERS -> {
                offersTabExtraClicks++
                homeTabExtraClicks = 0
                categoriesTabExtraClicks = 0
                historyTabExtraClicks = 0
                listsTabExtraClicks = 0
                when (offersTabExtraClicks) {
                    2 -> {
                        if (!updateTabOn3rdClick) offersTabExtraClicks = 1
                        // This analytics event fires only in case 2, which is a repeated tap on
                        // the already selected tab, not the first visit.
                        KmmCommunication.firebase?.sendEvent("OFFERS_VISIT")
                        ViewModelPrefs.Tabs.scrollTabToTop(true) { OFFERS_PREFS }
                    }

                    3 -> {
                        offersTabExtraClicks = 1
                        if (updateTabOn3rdClick) sendEvent(KmmMenuFlow.UpdateOffersTab)
                    }
                }
            }

            Type.CATEGORIES -> {
                categoriesTabExtraClicks++
                homeTabExtraClicks = 0
                offersTabExtraClicks = 0
                historyTabExtraClicks = 0
                listsTabExtraClicks = 0

                when (categoriesTabExtraClicks) {
                    1 -> {
                        // Case 1 can still see CATEGORIES as the previous item, because
                        // prefsUpdateListener selects it without touching counters. Example: the
                        // home counter is 1, goToProductsMenu selects CATEGORIES, and then a tap
                        // on CATEGORIES gives counter 1 with equal items, which closes the
                        // products menu.
                        if (previousSelectedMenuItem == selectedMenuItem && internalState.value?.showProductsMenu == true) {
                            updateState { it?.copy(showProductsMenu = false) }
                        } else if (previousSelectedMenuItem == selectedMenuItem && internalState.value?.showSearchResults == true) {
                            updateState { it?.copy(showSearchResults = false) }
                        }
                    }

                    2 -> {
                        // A repeated tap first closes any open products menu or search results,
                        // then scrolls to top like the other tabs.
                        if (internalState.value?.showProductsMenu == true)
                            updateState { it?.copy(showProductsMenu = false) }
                        if (internalState.value?.showSearchResults == true)
                            updateState { it?.copy(showSearchResults = false) }
                        if (!updateTabOn3rdClick) categoriesTabExtraClicks = 1
                        ViewModelPrefs.Tabs.scrollTabToTop(true) { CATEGORIES_PREFS }
                    }

                    3 -> {
                        categoriesTabExtraClicks = 1
                        if (updateTabOn3rdClick) sendEvent(KmmMenuFlow.UpdateCategoriesTab)
                    }
                }
            }

            Type.LISTS -> {
                listsTabExtraClicks++
                homeTabExtraClicks = 0
                offersTabExtraClicks = 0
                categoriesTabExtraClicks = 0
                historyTabExtraClicks = 0
                when (listsTabExtraClicks) {
                    2 -> {
                        if (!updateTabOn3rdClick) listsTabExtraClicks = 1
                        ViewModelPrefs.Tabs.scrollTabToTop(true) { LISTS_PREFS }
                    }

                    3 -> {
                        listsTabExtraClicks = 1
                        if (updateTabOn3rdClick) sendEvent(KmmMenuFlow.UpdateListsTab)
                    }
                }
            }

            Type.ORDERS -> {
                // ORDERS uses the history counter, HISTORY_PREFS and UpdateHistoryTab.
                historyTabExtraClicks++
                homeTabExtraClicks = 0
                offersTabExtraClicks = 0
                categoriesTabExtraClicks = 0
                listsTabExtraClicks = 0
                when (historyTabExtraClicks) {
                    2 -> {
                        if (!updateTabOn3rdClick) historyTabExtraClicks = 1
                        KmmCommunication.firebase?.sendEvent("ORDER_HISTORY_VISIT")
                        ViewModelPrefs.Tabs.scrollTabToTop(true) { HISTORY_PREFS }
                    }

                    3 -> {
                        historyTabExtraClicks = 1
                        if (updateTabOn3rdClick) sendEvent(KmmMenuFlow.UpdateHistoryTab)
                    }
                }
            }

            // Reached when no item was given and get returned null.
            null -> {}
        }
    }

    override fun onAddNewList() {
        // The intent does nothing without a product SKU in the lists sheet prefs. Otherwise the
        // new-list screen is seeded with that single SKU.
        val sku = ViewModelPrefs.ListsRelated.listsBottomsheetPrefs?.productSku ?: return
        ViewModelPrefs.ListsRelated.createOrRenameListsPrefs = KmmCreateOrRenameListViewModel.Prefs(arrayListOf(sku))
        sendEvent(KmmMenuFlow.GoToAddNewList)
    }

    override fun onBottomSheetClosed() {
        // Closes all three sheets together. The guest title and message stay in state.
        updateState {
            it?.copy(
                showListsBottomSheet = false,
                showDeleteListBottomsheet = false,
                showGuestBottomSheet = false
            )
        }
    }

    override fun onDeletionConfirmation() {
        val listId = prefs?.listIdToDelete
        // With no stored list id, only showError(null) runs. On success, the sheets close on the
        // main scope, and showListDeletionSnackBar is set 500 ms later. On failure, the loader
        // hides and the error is shown.
        if (listId != null) {
            showLoader(true)
            listsRepository.deleteList(listId, {
                MainScope().launch {
                    showLoader(false)
                    onBottomSheetClosed()
                    delay(500)
                    SessionPrefs.showListDeletionSnackBar = true
                }
            }, {
                showLoader(false)
                showError(it)
            })
        } else showError(null)
    }

    override fun onDestroy() {
        // Base cleanup runs first. The nullable DB and user listeners are deactivated through safe
        // calls.
        super.onDestroy()
        deactivate(showLoginBottomSheetListener)
        deliveryPreferencesUpdateListener?.deactivate()
        deactivate(prefsUpdateListener)
        deactivate(showInAppRatingListener)
        closeListsBottomsheetListener?.deactivate()
        deactivate(showListsBottomSheetListener)
        deactivate(showDeleteListBottomSheetListener)
        listsUpdateListener?.deactivate()
    }

    override fun registerPressed() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(false)
        sendEvent(KmmMenuFlow.GoToGuestLogin)
    }

    override fun snackbarClosed() {
        // Hides the snackbar and drops its message; snackbarAction is left unchanged.
        updateState { it?.copy(showMessageOutput = false, message = null) }
    }

    override fun updateMenuRemotely() {
        // Refreshes only categories and limitations, not products or lists.
        fetchCategories {
            getLimitations()
        }
    }

    /**
     * Serializable shared prefs for this screen. prefsUpdateListener reads the three flags and
     * clears the handled one, and onDeletionConfirmation reads listIdToDelete.
     */
    @Serializable
    data class Prefs(
        var goToCategories: Boolean = false,
        var goToProductsMenu: Boolean = false,
        var goToSearchResults: Boolean = false,
        var listIdToDelete: String? = null
    ) : BaseViewModelPrefs {
        override fun clear() {
            // Drops the shared menu prefs entirely rather than resetting fields, and this instance
            // keeps its values.
            ViewModelPrefs.menuPrefs = null
        }
    }
}
