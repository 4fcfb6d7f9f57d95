/*
 * Drives the lists tab. init resets the state, loads the user's lists with previews through the
 * repository, caches them and publishes them together with the empty-state texts. Taps on a list,
 * favourites or suggested write the next screen's prefs into the shared ViewModelPrefs and then
 * send a navigation event. Deletion is handed off through menu and session prefs, and a listener
 * then shows an undo snackbar whose action recreates the list. Three listeners keep the tab in
 * step with database list changes, the deletion flag and scroll requests until onDestroy stops
 * them.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.guest.KmmGuestLoginOrRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.KmmProductsMenuViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList.KmmCreateOrRenameListViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails.KmmListDetailsViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import java.util.ArrayList
import kotlinx.serialization.Serializable

private const val PREVIEW_COUNT = 4

class KmmListsViewModel(
    override var prefs: Prefs? = ViewModelPrefs.Tabs.listsPrefs,
    var repository: KmmListsRepository = KmmListsRepository()
) : KmmBaseViewModel<KmmListsViewModel.Prefs, KmmListsState, KmmListsFlow>(), KmmListsIntents {

    /**
     * Per-tab prefs stored in ViewModelPrefs.Tabs.listsPrefs. prefsUpdateListener acts only when
     * scrollToTop is true. clear() empties that shared slot rather than resetting the fields.
     */
    @Serializable
    data class Prefs(
        var scrollToTop: Boolean = false
    ) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.Tabs.listsPrefs = null
        }
    }

    /**
     * Lists from the last successful load, kept so listClicked can look up a list's product count
     * by id. It stays null until a load succeeds.
     */
    private var uiLists: ArrayList<ListUIModel>? = null

    /**
     * Re-runs init, and so a full reload, whenever the stored lists change.
     */
    private val listsUpdateListener =
        DBListsPrefs.onListsUpdate {
            init()
        }

    /**
     * The first favourites list and the first suggested list from the last load. Their id and
     * count feed favouritesClicked and suggestedClicked.
     */
    private var suggestedList: ListUIModel? = null
    private var favouritesList: ListUIModel? = null

    override fun init() {
        // Resetting to a default state first drops the old lists, the header and any visible
        // snackbar before the new load starts.
        updateState {
            KmmListsState()
        }
        showLoader(true)
        repository.getUserListsWithPreview(ApiGetListsRequest(4), {
            // If the response is null, both cached lists and uiLists become null, so later clicks
            // pass a null id and a count of 0.
            favouritesList = it?.firstOrNull { it.type == ListType.FAVOURITES }
            suggestedList = it?.firstOrNull { it.type == ListType.SUGGESTED }
            uiLists = it
            updateState {
                // Guests always get the empty-screen flag and the guest empty-state text. The
                // empty state shows when no USER_DEFINED list is present. For example, a response
                // holding only favourites and suggested lists, or no lists at all, gives true.
                it?.copy(
                    uiLists = uiLists,
                    showEmptyScreenState = UserPrefs.isGuest,
                    headerText = getString(MR.strings.lists_title),
                    isEmptyStateVisible = uiLists?.firstOrNull { it.type == ListType.USER_DEFINED } == null,
                    screenTexts = ScreenTexts(
                        emptyStateHeader = getString(MR.strings.lists_empty_state_header),
                        emptyStateText = if (UserPrefs.isGuest) getString(MR.strings.lists_empty_state_text_guest) else getString(
                            MR.strings.lists_empty_state_text
                        ),
                        emptyStateGuestLoginText = getString(MR.strings.lists_guest_user_primary_button_1),
                        emptyStateGuestRegisterText = getString(MR.strings.lists_guest_user_primary_button_2),
                        addProductsToEmptyListText = getString(MR.strings.add_products_to_empty_list)
                    )
                )
            }
            showLoader(false)
        }, { errorModel ->
            showLoader(false)
            // On failure the header still appears and the empty state is forced on; the lists stay
            // null because init cleared them.
            updateState {
                it?.copy(
                    headerText = getString(MR.strings.lists_title),
                    isEmptyStateVisible = true
                )
            }
            showError(errorModel)
        })
    }

    /**
     * Writes the details prefs before sending the event. With no favourites list loaded, listId is
     * null and the count is 0.
     */
    override fun favouritesClicked() {
        ViewModelPrefs.ListsRelated.listDetailsPrefs =
            KmmListDetailsViewModel.Prefs(
                listId = favouritesList?.identifier,
                numberOfProducts = favouritesList?.numberOfProducts ?: 0,
                isFavourite = true
            )
        sendEvent(KmmListsFlow.GoToListDetails)
    }

    override fun suggestedClicked() {
        ViewModelPrefs.ListsRelated.listDetailsPrefs =
            KmmListDetailsViewModel.Prefs(
                listId = suggestedList?.identifier,
                numberOfProducts = suggestedList?.numberOfProducts ?: 0,
                isFavourite = false
            )
        sendEvent(KmmListsFlow.GoToListDetails)
    }

    /**
     * Passes the list's id and current name to the create/rename screen through prefs, then
     * navigates.
     */
    override fun editListName(id: String?, listName: String?) {
        ViewModelPrefs.ListsRelated.createOrRenameListsPrefs =
            KmmCreateOrRenameListViewModel.Prefs(listId = id, listName = listName)
        sendEvent(
            KmmListsFlow.GoToEditListName
        )
    }

    /**
     * Unlike editListName, this writes no createOrRenameListsPrefs before navigating.
     */
    override fun addNewList() {
        sendEvent(KmmListsFlow.GoToAddNewList)
    }

    /**
     * The count comes from the cached uiLists by matching identifier. An id that matches no cached
     * list yields 0.
     */
    override fun listClicked(id: String?, isFavourite: Boolean) {
        ViewModelPrefs.ListsRelated.listDetailsPrefs =
            KmmListDetailsViewModel.Prefs(
                listId = id,
                numberOfProducts = uiLists?.firstOrNull { it.identifier == id }?.numberOfProducts ?: 0,
                isFavourite = isFavourite
            )
        sendEvent(KmmListsFlow.GoToListDetails)
    }

    /**
     * Both are set by onDeleteListClick: the id passed to the menu, and the list as read from
     * DBListsPrefs so that revertRemoval can rebuild it.
     */
    private var listIdToDelete: String? = null
    private var removedList: UserListModel? = null

    /**
     * Deletes nothing itself. It records the list, passes its id through menu prefs (updating
     * existing prefs or creating new ones) and raises the session flag that shows the delete
     * bottom sheet. A null id clears both stored values.
     */
    override fun onDeleteListClick(id: String?) {
        listIdToDelete = id
        removedList = id?.let { DBListsPrefs.getListById(it) }
        ViewModelPrefs.menuPrefs =
            ViewModelPrefs.menuPrefs?.copy(listIdToDelete = listIdToDelete)
                ?: KmmMenuViewModel.Prefs(listIdToDelete = listIdToDelete)
        SessionPrefs.showDeleteListBottomSheet = true
    }


    /**
     * Pausing the listener while the flag is reset to false keeps that write from firing the
     * listener again. The undo snackbar is shown afterwards.
     */
    private val showListDeletionSnackBarListener = PrefsListener(SessionPrefs.SHOW_LIST_DELETION_SNACKBAR) {
        deactivate()
        SessionPrefs.showListDeletionSnackBar = false
        reactivate()
        updateState {
            it?.copy(
                snackbarText = getString(MR.strings.list_deletion_snackbar_message),
                snackbarActionText = getString(MR.strings.list_deletion_snackbar_action),
                snackbarVisible = true
            )
        }
    }

    /**
     * Clears the text and the action along with visibility, so a later snackbar starts empty.
     */
    override fun snackbarClosed() {
        updateState { it?.copy(snackbarVisible = false, snackbarText = null, snackbarActionText = null) }
    }

    override fun scrollTabToTop(value: Boolean) {
        updateState { it?.copy(scrollTabToTop = value) }
    }

    /**
     * Undo recreates the list from the stored name and skus through the repository. If no list was
     * recorded, nothing happens.
     */
    override fun revertRemoval() {
        removedList?.let {
            showLoader(true)
            repository.createList(it.name, it.skus, {
                showLoader(false)
            }, { errorModel ->
                showLoader(false)
                showError(errorModel)
            })
        }
    }

    // Scrolls the tab to the top once requested, then resets the request without re-triggering this listener
    private val prefsUpdateListener = PrefsListener(ViewModelPrefs.Tabs.LISTS_PREFS) {
        // Null prefs or a false scrollToTop are ignored.
        ViewModelPrefs.Tabs.listsPrefs?.let {
            if (it.scrollToTop) {
                deactivate()
                scrollTabToTop(true)
                ViewModelPrefs.Tabs.scrollTabToTop(false) { LISTS_PREFS }
                reactivate()
            }
        }
    }

    /**
     * Stops all three listeners, so a destroyed view model no longer reloads or changes state on
     * prefs or database updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefsUpdateListener.deactivate()
        listsUpdateListener?.deactivate()
        showListDeletionSnackBarListener.deactivate()
    }

    /**
     * Opens the products menu at the first category, chosen by lowest index with a null index
     * counted as -1. For example, indexes 2, 0 and null pick the null one. No event is sent; the
     * menu prefs flags, set to products menu only, carry the navigation.
     */
    override fun onEmptyListClicked() {
        ViewModelPrefs.productMenuPrefs = (ViewModelPrefs.productMenuPrefs ?: KmmProductsMenuViewModel.Prefs()).copy(
            AppPrefs.categoriesTree?.minByOrNull { it.index ?: -1 }?.id,
            "CATEGORY_TYPE_ALL",
            null
        )
        val menuPrefs = ViewModelPrefs.menuPrefs ?: KmmMenuViewModel.Prefs()
        menuPrefs.goToCategories = false
        menuPrefs.goToProductsMenu = true
        menuPrefs.goToSearchResults = false
        ViewModelPrefs.menuPrefs = menuPrefs
    }

    /**
     * Both guest buttons send the same event. isLoggingIn, true here and false in
     * onRegisterButtonClicked, is the only difference.
     */
    override fun onLoginButtonClicked() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(isLoggingIn = true)
        sendEvent(
            KmmListsFlow.GoToGuestLogin
        )
    }

    override fun onRegisterButtonClicked() {
        ViewModelPrefs.Onboarding.guestLoginOrRegisterPrefs =
            KmmGuestLoginOrRegisterViewModel.Prefs(isLoggingIn = false)
        sendEvent(
            KmmListsFlow.GoToGuestLogin
        )
    }
}
