/*
 * Renders the order history tab: an empty state when there are no orders or no state yet,
 * otherwise a lazy list of orders that asks for the next page as the user nears its end. One
 * LazyListState, created in HistoryScreen, is shared by the base screen's scroll handling, the
 * list, the bottom-reached watcher and the scroll-to-top effect. User actions go back through
 * KmmHistoryIntents, and a scroll-to-top request is cleared by calling scrollTabToTop(false) once
 * the animation ends.
 */
package gr.valdato.wave_grocery.menu.tabs.history

import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.KmmHistoryState
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import selnovo.atoms.ImageSource

/**
 * Fixed key for the paging footer item; it has to differ from every order item key in the same
 * list.
 */
private const val LOAD_MORE_FOOTER_UNIQUE_KEY = "LOAD_MORE_FOOTER_UNIQUE_KEY"

@Composable
fun HistoryScreen(
    state: KmmHistoryState?,
    intents: KmmHistoryIntents?
) {

    // Remembered so the scroll position survives recomposition and the same instance reaches every
    // consumer below.
    val listState: LazyListState = rememberLazyListState()

    // A null state counts as empty, so the empty state shows until the first state arrives.
    BaseScreen(
        toolbar = {},
        scrollableState = ScreenScrollableState(listState),
        showEmptyState = state?.orderHistoryUIModels?.isEmpty() ?: true,
        emptyStateContent = {
            EmptyState(intents)
        },
        screenContent = {
            NormalState(
                listState = listState,
                state = state,
                intents = intents
            )
        }
    )
}

@Composable
private fun EmptyState(intents: KmmHistoryIntents?) {
    // Guests get login and register buttons; other users get a single button that leads to the
    // products menu.
    if (UserPrefs.isGuest) {
        WGEmptyState(
            image = ImageSource(url = AppPrefs.remoteConfig?.ordersHistoryEmptyStateImageUrl.orEmpty()),
            title = getString(MR.strings.order_history_guest_user_empty_state_header),
            message = getString(MR.strings.order_history_guest_user_message),
            primaryButtonText = getString(MR.strings.order_history_guest_user_primary_button_1),
            secondaryButtonText = getString(MR.strings.order_history_guest_user_primary_button_2),
            state = object : IWGEmptyState {
                override fun onPrimaryButtonClick() {
                    intents?.onLoginButtonClicked()
                }

                override fun onSecondaryButtonClick() {
                    intents?.onRegisterButtonClicked()
                }
            }
        )
    } else {
        WGEmptyState(
            image = ImageSource(url = AppPrefs.remoteConfig?.ordersHistoryEmptyStateImageUrl.orEmpty()),
            title = getString(MR.strings.order_history_empty_state_header),
            message = getString(MR.strings.order_history_empty_state_message),
            primaryButtonText = getString(MR.strings.order_history_empty_state_button_text),
            secondaryButtonText = null,
            state = object : IWGEmptyState {
                // Only the primary click is handled here because this variant passes no secondary
                // button text.
                override fun onPrimaryButtonClick() {
                    intents?.onProductsMenuButtonClicked()
                }
            }
        )
    }
}

@Composable
private fun NormalState(
    listState: LazyListState,
    state: KmmHistoryState?,
    intents: KmmHistoryIntents?
) {

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        flingBehavior = ScrollableDefaults.flingBehavior(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
    ) {

        // Each key joins the identifier with the index, so repeated identifiers still give unique
        // keys, though an item's key changes if items before it shift.
        state?.orderHistoryUIModels?.forEachIndexed { idx, item ->
            item(key = "${item.identifier}_${idx}") {
                OrderHistoryItem(
                    order = item,
                    onClick = {
                        intents?.onOrderClicked(item)
                    }
                )
            }
        }

        // The footer is present only while more pages exist, and it adds one to the item count
        // that OnBottomReached measures against.
        if (state?.canLoadMore == true) {
            item(
                key = LOAD_MORE_FOOTER_UNIQUE_KEY,
                contentType = { String }
            ) {
                // todo add loader and error item
            }

        }
    }

    // The watcher is composed only while no page is loading and more exist; when loading starts it
    // leaves composition and its effect is cancelled, so one fetch is not requested twice.
    if (state?.isLoadingMore == false && state.canLoadMore) {
        listState.OnBottomReached(buffer = 5) { intents?.loadMoreOrders() }
    }

    // Keyed on the flag so it reruns on each change; resetting the flag lets the next true value
    // trigger again.
    LaunchedEffect(state?.scrollTabToTop) {
        if (state != null && state.scrollTabToTop) {
            listState.animateScrollToItem(0)
            intents?.scrollTabToTop(false)
        }
    }
}

@Composable
private fun LazyListState.OnBottomReached(
    buffer: Int = 0,
    loadMore: () -> Unit
) {
    // A negative buffer throws IllegalArgumentException before anything is remembered.
    require(buffer >= 0) { "load-more buffer cannot be negative!" }

    val shouldLoadMore = remember {
        derivedStateOf {
            // With nothing laid out yet there is no last item, so no load is requested.
            val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull()
                ?: return@derivedStateOf false

            // Example: 20 orders plus the footer give 21 items; with buffer 5 this is true once
            // the last visible index reaches 15.
            lastVisibleItem.index >= this.layoutInfo.totalItemsCount - 1 - buffer
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // snapshotFlow emits only when the value changes, so loadMore runs when the flag turns
        // true, including once at start if it already is, rather than on every scroll frame.
        snapshotFlow { shouldLoadMore.value }.collect {
            if (it) loadMore()
        }
    }
}
