/*
 * Draws the offers tab from a nullable state and forwards user actions to nullable intents. The
 * toolbar slot stacks three views: the titled toolbar, the offer tab strip and the search/filter
 * header. The content slot shows the product list only when a callback is supplied. A null state
 * falls back to defaults: an empty snackbar message, a hidden snackbar, no products and false
 * loading flags. zIndex puts the tab strip (2) above the toolbar and header (1), and those above
 * the list (0).
 */
package gr.valdato.wave_grocery.menu.tabs.offers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.offers.KmmOffersState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.ProductsSearchHeaderView
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.SubCategoriesView
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView

@Composable
fun OffersScreen(
    state: KmmOffersState?,
    intents: KmmOffersIntents?,
    productListCallback: ProductListCallback?
) {
    // The snackbar message is resolved with the current Android context, and a null message
    // becomes an empty string. The snackbar shows only when showSnackbar is exactly true, so null
    // counts as hidden.
    BaseScreen(
        snackBarData = SnackBarData(
            message = state?.snackbarMessage?.toString(LocalContext.current).orEmpty(),
            show = state?.showSnackbar == true,
            duration = SnackBarDuration.SHORT,
            bottomSpace = 6.dp,
            onClose = remember(intents) { { intents?.snackbarClosed() } },
        ),
        toolbar = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                    // Each click lambda is remembered with intents as its key, so the same
                    // instance is reused across recompositions until a different intents object
                    // arrives.
                    WGToolbar(
                        modifier = Modifier.zIndex(1f),
                        title = MR.strings.offers_title.getString(),
                        onCategoriesTreeClick = remember(intents) {
                            { intents?.categoriesTreeClicked() }
                        },
                        onCartClick = remember(intents) {
                            { intents?.cartIconClicked() }

                        }
                    )

                // Offer tabs are rendered with the sub-category strip. A tapped tab id, possibly
                // null, is passed to setSelectedRootCategory as rootCategoryId.
                SubCategoriesView(
                    modifier = Modifier.zIndex(2f),
                    list = state?.offerTabs,
                    selectedId = state?.selectedOfferTabId,
                    onSubCategoryClicked = remember(intents) {
                        { categoryId: String? -> intents?.setSelectedRootCategory(rootCategoryId = categoryId) }
                    }
                )

                // Filter and search taps go to intents. OffersFragment turns the resulting events
                // into ProductsFiltersActivity and search launches.
                ProductsSearchHeaderView(
                    modifier = Modifier.zIndex(1f),
                    onProductFiltersIconClick = remember(intents) {
                        { intents?.onProductFiltersIconClick() }
                    },
                    onSearchClick = remember(intents) {
                        { intents?.onSearchClick() }
                    },
                )
            }
        },
        screenContent = {

            if (productListCallback != null) {
                // Missing flags default to false, so a null state shows a still list with no
                // loading indicators and no paging. When scrollTabToTop is true the list scrolls
                // up and then reports back through the callback, which clears the flag.
                ProductsByCategoryView(
                    modifier = Modifier.zIndex(0f),
                    products = state?.offers,
                    isRefreshing = state?.productsLoading ?: false,
                    isLoadingMore = state?.isLoadingMoreProducts ?: false,
                    canLoadMore = state?.canLoadMore ?: false,
                    scrollToTop = state?.scrollTabToTop ?: false,
                    callback = productListCallback
                )
            }
        },
    )
}
