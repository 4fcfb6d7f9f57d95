/*
 * Draws the search results page from a nullable KmmSearchResultsState inside a BaseScreen that can
 * show a snackbar. A toolbar and a search header sit above a body that is either an empty-state
 * view or the paged product list. Toolbar, header, snackbar and empty-state actions go to
 * KmmSearchResultsIntents, while product taps, cart changes and paging go through the
 * ProductListCallback. Every state read falls back to false, null or an empty string, so a null
 * state still renders, and the toolbar and header actions do nothing while intents is null.
 */
package gr.valdato.wave_grocery.search.searchResults

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsIntents
import gr.valdato.kmmsharedmodule.logic.search.searchResults.KmmSearchResultsState
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.ProductsSearchHeaderView
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView
import selnovo.atoms.ImageSource

@Composable
fun SearchResultsScreen(
    state: KmmSearchResultsState?,
    productListCallback: ProductListCallback,
    intents: KmmSearchResultsIntents?,
) {
    // Snackbar settings come straight from state; for example, snackbarLongerDuration true gives
    // LONG, while false or a null state gives SHORT, and a missing snackbarMessage becomes an
    // empty message.
    BaseScreen(
        snackBarData = SnackBarData(
            message = state?.snackbarMessage?.toString(LocalContext.current) ?: "",
            show = state?.showSnackbar == true,
            duration = if(state?.snackbarLongerDuration == true) SnackBarDuration.LONG
            else SnackBarDuration.SHORT,
            bottomSpace = 0.dp,
            onClose = remember(intents) { {
                // remember keyed on intents keeps one lambda across recompositions and builds a
                // new one only when the intents object changes, for example from null to the view
                // model; the handlers below follow the same pattern.
                intents?.snackbarClosed()
            } }
        )
    ) {
        Column(
            modifier = Modifier
                .background(
                    FoundationsHolder.foundations.layers.onPrimary.colorLong
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The zIndex values 2, 1 and 0 on the toolbar, header and list draw the toolbar above
            // the header and the header above the list wherever they overlap.
            WGToolbar(
                modifier = Modifier.zIndex(2F),
                title = getKmmString(MR.strings.search_title).toString(
                    LocalContext.current
                ),
                onCategoriesTreeClick = remember(intents) { {
                    intents?.categoriesTreeClicked()
                } },
                onCartClick = remember(intents) { {
                    intents?.cartIconClicked()
                } }
            )

            // The filters icon shows only when showFiltersIcon is exactly true, and searchTerm is
            // passed on unchanged even when null.
            ProductsSearchHeaderView(
                modifier = Modifier.zIndex(1f),
                showFiltersIcon = state?.showFiltersIcon == true,
                searchTerm = state?.searchTerm,
                onProductFiltersIconClick = remember(intents) { {
                    intents?.onProductFiltersIconClick()
                } },
                onSearchClick = remember(intents) { {
                    intents?.onSearchClick()
                } }
            )

            // showEmptyState chooses the body: when it is true the list is not composed, so
            // productListCallback goes unused; otherwise the list is drawn even if
            // productsByCategory is null.
            if (state?.showEmptyState == true) {
                // The image URL comes from remote config and falls back to an empty string when no
                // config is loaded, and the primary button forwards to onEmptyStateButtonClick.
                WGEmptyState(
                    image = ImageSource(
                        url = AppPrefs.remoteConfig?.searchResultsEmptyStateImageUrl ?: ""
                    ),
                    title = getKmmString(MR.strings.search_results_empty_state_header).toString(
                        LocalContext.current
                    ),
                    primaryButtonText = getKmmString(MR.strings.search_results_empty_state_button).toString(
                        LocalContext.current
                    ),
                    state = object : IWGEmptyState {
                        override fun onPrimaryButtonClick() {
                            intents?.onEmptyStateButtonClick()
                        }
                    }
                )
            } else {
                // The refreshing, loading-more and can-load-more flags each default to false for a
                // null state, and product actions go through the callback supplied by the
                // fragment.
                ProductsByCategoryView(
                    modifier = Modifier.zIndex(0.0f),
                    products = state?.productsByCategory,
                    isRefreshing = state?.productsLoading == true,
                    isLoadingMore = state?.isLoadingMoreProducts == true,
                    canLoadMore = state?.canLoadMore == true,
                    callback = productListCallback
                )
            }
        }
    }
}
