/*
 * Builds the main menu screen from a bottom navigation bar and a fragment container, with a
 * snackbar and a bottom sheet driven by KmmMenuState. When the container view is created, the
 * home, offers, categories, lists and history tab fragments are all added to it at once. After
 * that, each update runs updateSelectedTab, which hides the other tabs and shows the one for the
 * selected menu item. Under the categories tab, a products menu fragment or a search results
 * fragment may be created on demand and kept in remembered state, and showing either one removes
 * the other. Nav bar clicks go to intents, which produce the next state.
 */
package gr.valdato.wave_grocery.menu

import android.annotation.SuppressLint
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.NavigationMenuItem
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.KmmMenuState
import gr.valdato.wave_grocery.activities.MenuActivity.MenuFragments
import gr.valdato.wave_grocery.base.BaseFragment
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.customViews.GuestHasToLoginOrRegisterBottomsheet
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.ProductsMenuFragment
import gr.valdato.wave_grocery.menu.tabs.lists.DeleteListBottomSheet
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet
import gr.valdato.wave_grocery.search.searchResults.SearchResultsFragment

/**
 * Draws the bottom nav above the fragment content, which uses zIndex 0.
 */
private const val BOTTOM_NAV_Z_INDEX = 3f

/**
 * Embeds a FragmentContainerView in Compose: factory builds the container once and adds the tabs,
 * and update runs after it and on later recompositions, passing the current state to
 * updateSelectedTab.
 */
@SuppressLint("RestrictedApi", "CommitTransaction")
@Composable
private fun MenuFragmentView(
    modifier: Modifier,
    state: KmmMenuState?,
    fragments: MenuFragments,
    fragmentManager: FragmentManager
) {
    // Holds the generated container id so the products and search fragments added later go into
    // the same container; it stays 0 until factory runs.
    val containerId = remember { mutableIntStateOf(0) }
    // Remembered across recompositions; null means no products menu fragment is currently held.
    val productsMenuFragment = remember { mutableStateOf<BaseFragment<*>?>(null) }
    val searchResultsFragment = remember { mutableStateOf<BaseFragment<*>?>(null) }

    AndroidView(
        modifier = modifier, factory = { context ->
            FragmentContainerView(context).apply {
                // Fragment transactions find their container by view id, so the view needs a
                // generated id before anything is added.
                id = View.generateViewId()
                containerId.value = id

                // All five tabs are added in one transaction, so a tab switch only has to toggle
                // visibility.
                val transaction = fragmentManager.beginTransaction()
                transaction.add(id, fragments.homeFragment, "HomeFragment")
                transaction.add(id, fragments.offersFragment, "OffersFragment")
                transaction.add(id, fragments.categoriesFragment, "CategoriesFragment")
                transaction.add(id, fragments.listsFragment, "ListsFragment")
                transaction.add(id, fragments.historyFragment, "HistoryFragment")

                // The other tabs are not hidden here; the update call that follows factory hides
                // every tab except the selected one.
                transaction.show(fragments.homeFragment)
                try {
                    // commitNow attaches the tabs synchronously, before update starts its own
                    // transactions; any exception is printed and dropped.
                    transaction.commitNow()
                } catch (e: Exception) {
                    println(e)
                }
            }
        }, update = { view ->
            updateSelectedTab(
                state,
                fragments,
                fragmentManager,
                productsMenuFragment,
                containerId,
                searchResultsFragment,
                view
            )
        })
}

/**
 * Queues hides for the five base tabs, then shows the given fragment and commits. If fragment is
 * null, nothing is shown and the transaction is never committed, so any hides or removes already
 * queued on it are not applied.
 */
private fun commitTabChange(
    transaction: FragmentTransaction?,
    fragments: MenuFragments,
    fragment: BaseFragment<*>?
) {
    hideAllTabs(transaction, fragments)
    fragment?.let { frag ->
        transaction?.show(frag)
        transaction?.safeCommit()
    }
}

/**
 * Covers only the five base tabs; callers hide or remove the products and search fragments
 * themselves.
 */
private fun hideAllTabs(
    transaction: FragmentTransaction?,
    fragments: MenuFragments
) {
    transaction?.hide(fragments.homeFragment)
    transaction?.hide(fragments.offersFragment)
    transaction?.hide(fragments.categoriesFragment)
    transaction?.hide(fragments.listsFragment)
    transaction?.hide(fragments.historyFragment)
}

/**
 * A null fragment leaves the transaction unchanged.
 */
private fun hideSingleTab(
    transaction: FragmentTransaction?,
    fragment: BaseFragment<*>?
) {
    fragment?.let { transaction?.hide(it) }
}

/**
 * Queues the removal and clears the holder through onRemoved right away, before the commit
 * happens; for a null fragment neither step runs.
 */
private fun removeTab(
    transaction: FragmentTransaction?,
    fragment: BaseFragment<*>?,
    onRemoved: () -> Unit
) {
    fragment?.let {
        transaction?.remove(it)
        onRemoved()
    }
}

/**
 * commit runs asynchronously; an exception thrown here, such as committing after the state has
 * been saved, is printed and the transaction is dropped.
 */
private fun FragmentTransaction.safeCommit() {
    try {
        this.commit()
    } catch (e: Exception) {
        println(e)
    }
}

/**
 * The held fragment is reused if it is non-null and isMenuVisible is not false. For example, a
 * null holder, or one whose isMenuVisible is false, leads to a new ProductsMenuFragment instance
 * that replaces the held reference.
 */
private fun showProductsMenuFragment(
    fragmentManager: FragmentManager,
    productsMenuFragment: MutableState<BaseFragment<*>?>,
    containerId: MutableIntState,
    fragments: MenuFragments,
    searchResultsFragment: MutableState<BaseFragment<*>?>
) {
    // Reuse the existing fragment unless its menu is hidden
    if (productsMenuFragment.value != null && productsMenuFragment.value?.isMenuVisible != false) {
        // One transaction removes the search results, hides the base tabs and shows the products
        // menu, so the switch is applied as a single step.
        val transaction = fragmentManager.beginTransaction()
        removeTab(transaction, searchResultsFragment.value) {
            searchResultsFragment.value = null
        }
        commitTabChange(transaction, fragments, productsMenuFragment.value)
    } else {
        // The new instance is stored first, so later updates find it and reuse it.
        productsMenuFragment.value = ProductsMenuFragment.newInstance()
        productsMenuFragment.value?.let { fragment ->
            val transaction = fragmentManager.beginTransaction()
            // Goes into the container whose id was captured in factory, under the tag
            // "ProductsMenuFragment".
            transaction.add(containerId.intValue, fragment, "ProductsMenuFragment")
            removeTab(transaction, searchResultsFragment.value) {
                searchResultsFragment.value = null
            }
            commitTabChange(transaction, fragments, fragment)
        }
    }
}

/**
 * Mirrors showProductsMenuFragment with the roles swapped: showing search results removes the held
 * products menu fragment and clears its holder.
 */
private fun showSearchResultsFragment(
    fragmentManager: FragmentManager,
    searchResultsFragment: MutableState<BaseFragment<*>?>,
    containerId: MutableIntState,
    fragments: MenuFragments,
    productsMenuFragment: MutableState<BaseFragment<*>?>
) {
    // Reuse the existing fragment unless its menu is hidden
    if (searchResultsFragment.value != null && searchResultsFragment.value?.isMenuVisible != false) {
        val transaction = fragmentManager.beginTransaction()
        removeTab(transaction, productsMenuFragment.value) {
            productsMenuFragment.value = null
        }
        commitTabChange(transaction, fragments, searchResultsFragment.value)
    } else {
        // A new instance replaces the held reference when there is none to reuse.
        searchResultsFragment.value = SearchResultsFragment.newInstance()
        searchResultsFragment.value?.let { fragment ->
            val transaction = fragmentManager.beginTransaction()
            transaction.add(containerId.intValue, fragment, "SearchResultsFragment")
            removeTab(transaction, productsMenuFragment.value) {
                productsMenuFragment.value = null
            }
            commitTabChange(transaction, fragments, fragment)
        }
    }
}

/**
 * Shows a base tab. The products and search fragments are removed when going to categories, so the
 * plain categories fragment is what appears and the overlays are rebuilt when next needed. For any
 * other tab they are only hidden, so they stay held in state.
 */
private fun showTabFragment(
    fragmentManager: FragmentManager,
    fragments: MenuFragments,
    productsMenuFragment: MutableState<BaseFragment<*>?>,
    searchResultsFragment: MutableState<BaseFragment<*>?>,
    fragment: BaseFragment<*>?
) {
    val transaction = fragmentManager.beginTransaction()
    // Compares against the categories fragment passed in fragments.
    if (fragment == fragments.categoriesFragment) {
        removeTab(transaction, productsMenuFragment.value) {
            productsMenuFragment.value = null
        }
        removeTab(transaction, searchResultsFragment.value) {
            searchResultsFragment.value = null
        }
    } else {
        hideSingleTab(transaction, productsMenuFragment.value)
        hideSingleTab(transaction, searchResultsFragment.value)
    }
    commitTabChange(transaction, fragments, fragment)
}

@Composable
fun MenuScreen(
    state: KmmMenuState?,
    fragments: MenuFragments,
    supportFragmentManager: FragmentManager,
    intents: KmmMenuIntents?
) {
    // A null state gives an empty message and a hidden snackbar.
    val snackbarMessage = state?.snackbarMessage ?: ""
    val showSnackbar = state?.showSnackbar ?: false
    // bottomSpace is the snackbar's bottom spacing, 76dp.
    val snackBarData = SnackBarData(
        message = snackbarMessage,
        show = showSnackbar,
        bottomSpace = 76.dp,
        onClose = {
        intents?.snackbarClosed()
    })

    // The sheet opens if any of the three flags is set; a null state keeps it closed.
    val showBottomSheet = state?.let {
        (it.showGuestBottomSheet || it.showListsBottomSheet || it.showDeleteListBottomSheet)
    } ?: false

    val bottomSheetData = BottomSheetData(
        show = showBottomSheet,
        onClose = { intents?.onBottomSheetClosed() },
        content = {
            when {
                // Branch order sets the priority: guest before lists before delete. For example,
                // with showGuestBottomSheet and showListsBottomSheet both true, only the guest
                // sheet is shown.
                state?.showGuestBottomSheet == true -> {
                    val guestBottomSheetTitle = state.guestBottomSheetTitle
                    val guestBottomSheetMessage = state.guestBottomSheetMessage
                    // Button labels come from the shared string resources, while the title and
                    // message come from state.
                    val loginButtonText = getString(MR.strings.guest_user_must_login_button_text)
                    val registerButtonText =
                        getString(MR.strings.guest_user_must_register_button_text)

                    GuestHasToLoginOrRegisterBottomsheet(
                        guestBottomSheetTitle,
                        guestBottomSheetMessage,
                        loginButtonText,
                        registerButtonText,
                        closeAction = { intents?.onBottomSheetClosed() },
                        loginAction = { intents?.loginPressed() },
                        registerAction = { intents?.registerPressed() }
                    )
                }

                state?.showListsBottomSheet == true -> {
                    ListsBottomSheet(
                        onBottomsheetClose = { intents?.onBottomSheetClosed() },
                        onAddNewList = { intents?.onAddNewList() }
                    )
                }

                state?.showDeleteListBottomSheet == true -> {
                    // All four texts for the delete confirmation sheet are read from
                    // state.deletionBottomsheetTexts.
                    val title = state.deletionBottomsheetTexts.title
                    val text = state.deletionBottomsheetTexts.text
                    val abortButtonText = state.deletionBottomsheetTexts.abortButtonText
                    val confirmDeletionText = state.deletionBottomsheetTexts.confirmDeletionText
                    DeleteListBottomSheet(
                        onDeletionConfirmation = { intents?.onDeletionConfirmation() },
                        title = title,
                        description = text,
                        cancelText = abortButtonText,
                        confirmText = confirmDeletionText,
                        closeAction = { intents?.onBottomSheetClosed() }
                    )
                }
            }
        }
    )

    // BaseScreen places the nav bar and the fragment host and overlays the snackbar and bottom
    // sheet.
    BaseScreen(
        snackBarData = snackBarData, bottomSheetData = bottomSheetData,
        bottomBar = {
            BottomNavMenuView(
                modifier = Modifier.zIndex(BOTTOM_NAV_Z_INDEX),
                state?.menuItems,
                state?.selectedMenuItem
            ) {
                // The click is only forwarded; the new selection comes back through state, and
                // AndroidView's update then switches the fragment.
                intents?.menuItemClicked(it)
            }
        },
        screenContent = {
            MenuFragmentView(
                Modifier
                    .fillMaxWidth()
                    .zIndex(0f)
                    .background(FoundationsHolder.foundations.layers.background.colorLong),
                state,
                fragments,
                supportFragmentManager
            )
        }
    )
}

/**
 * Maps the selected item type to a base tab; a null state or any unlisted type falls back to home.
 * For CATEGORIES, showProductsMenu is checked before showSearchResults, so with both true the
 * products menu is shown.
 */
private fun updateSelectedTab(
    state: KmmMenuState?,
    fragments: MenuFragments,
    supportFragmentManager: FragmentManager,
    productsMenuFragment: MutableState<BaseFragment<*>?>,
    containerId: MutableIntState,
    searchResultsFragment: MutableState<BaseFragment<*>?>,
    view: View
) {
    val fragment = when (state?.selectedMenuItem?.type) {
        NavigationMenuItem.Type.HOME -> fragments.homeFragment
        NavigationMenuItem.Type.OFFERS -> fragments.offersFragment
        NavigationMenuItem.Type.CATEGORIES -> {
            if (state?.showProductsMenu == true) {
                showProductsMenuFragment(
                    supportFragmentManager, productsMenuFragment, containerId,
                    fragments, searchResultsFragment
                )
                // The helper has already committed its own transaction, so returning here keeps
                // showTabFragment from running a second one.
                return
            } else if (state?.showSearchResults == true) {
                showSearchResultsFragment(
                    supportFragmentManager,
                    searchResultsFragment,
                    containerId,
                    fragments,
                    productsMenuFragment
                )
                // Same early return as above, after showing search results.
                return
            } else {
                fragments.categoriesFragment
            }
        }

        NavigationMenuItem.Type.LISTS -> fragments.listsFragment
        NavigationMenuItem.Type.ORDERS -> fragments.historyFragment
        else -> fragments.homeFragment
    }

    // Removes or hides the products and search fragments as needed, then shows the chosen base
    // tab.
    showTabFragment(
        supportFragmentManager,
        fragments,
        productsMenuFragment,
        searchResultsFragment,
        fragment
    )
}
