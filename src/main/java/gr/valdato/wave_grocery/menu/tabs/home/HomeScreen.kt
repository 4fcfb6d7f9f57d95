/*
 * Renders the home tab in Compose from a nullable shared state object and forwards user actions to
 * a nullable intents object. HomeScreen wraps the content in BaseScreen. It builds the snackbar
 * from state, uses the header as the toolbar, and passes a scrollable state made from the same
 * LazyListState that HomeScreenContent gives its list. HomeScreenContent turns each entry of the
 * state's section list into one lazy item, choosing the composable by section type. When state
 * raises the scroll-to-top flag, the list jumps to its first item and then asks intents to clear
 * the flag.
 */
package gr.valdato.wave_grocery.menu.tabs.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.HomeUISection
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.KmmHomeState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.homeHeader.HomeHeaderViewCallback
import gr.valdato.wave_grocery.customViews.homeHeader.HomeHeaderViewData
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback

/**
 * LazyColumn requires item keys to be unique, so these fixed keys allow at most one carousel
 * section and one categories section in the list.
 */
private const val HOME_CAROUSEL_BANNER_SECTION_KEY = "HOME_CAROUSEL_BANNER_SECTION_KEY"
private const val HOME_CATEGORIES_SECTION_KEY = "HOME_CATEGORIES_SECTION_KEY"

/**
 * Maps the nullable state into header data. The first four text fields fall back to empty strings
 * when state or the field is null, while the three timeslot texts stay nullable. Each header click
 * is forwarded to intents, so clicks do nothing when intents is null.
 */
@Composable
private fun HomeHeader(state: KmmHomeState?,
                       intents: KmmHomeIntents?) {
    // The fully qualified name is needed because this private wrapper has the same simple name as
    // the header composable it calls.
    gr.valdato.wave_grocery.customViews.homeHeader.HomeHeader(
        modifier = Modifier.fillMaxWidth(),
        data = HomeHeaderViewData(
            avatarFilePath = state?.userAvatarPath ?: "",
            selectedAddressText = state?.selectedAddressText ?: "",
            selectedDeliveryServiceType = state?.selectedDeliveryServiceType ?: "",
            selectedDeliveryServiceText = state?.selectedDeliveryServiceText ?: "",
            nearestTimeslotText = state?.nearestTimeslotText,
            nearestTimeslotTempText = state?.nearestTimeslotTempText,
            unavailableTimeslotText = state?.unavailableTimeslotText,
        ),
        callback = object : HomeHeaderViewCallback {
            override fun onProfileImageClick() {
                intents?.onProfileImageClick()
            }

            override fun onCartClick() {
                intents?.onCartClick()
            }

            override fun onDeliveryOptionsClick() {
                intents?.onDeliveryOptionsClick()
            }

        })
}


@Composable
fun HomeScreen(state: KmmHomeState?,
               intents: KmmHomeIntents?){
    // Remembered here rather than inside the content so that one instance drives both BaseScreen's
    // scrollable state and the LazyColumn, and keeps its scroll position across recompositions.
    val listState = rememberLazyListState()
    BaseScreen(
        snackBarData = SnackBarData(
            message = state?.snackbarMessage?.toString(LocalContext.current) ?: "",
            show = state?.showSnackbar ?: false,
            bottomSpace = 0.dp,
            onClose = {
                intents?.snackbarClosed()
            }
        ),
        toolbar = {
            HomeHeader(
                state = state,
                intents = intents)
        },
        scrollableState = ScreenScrollableState(listState)
    ) {
        HomeScreenContent(
            listState = listState,
            state = state,
            intents = intents)
    }
}

@Composable
fun HomeScreenContent(listState: LazyListState,
                      state: KmmHomeState?,
                      intents: KmmHomeIntents?){
    LazyColumn(state = listState,
        contentPadding = PaddingValues(top = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp)) {
        // Sections appear in list order, one lazy item each. A null state or null section list
        // leaves the column empty.
        state?.homeUISections?.forEach {
            when(it){
                is HomeUISection.CarouselBannersUISection -> {
                    item(key = HOME_CAROUSEL_BANNER_SECTION_KEY) {
                        HomeCarouselBannersSection(
                            section = it,
                            onCarouselBannerClick = { id ->
                                intents?.onCarouselBannerClick(id)
                            })
                    }
                }
                is HomeUISection.CategoriesUISection -> {
                    item(key = HOME_CATEGORIES_SECTION_KEY) {
                        HomeCategoriesSection(
                            section = it,
                            onCategoryClick = { category ->
                                intents?.onCategoryClick(category)
                            },
                            onShowAllClick = {
                                intents?.onShowAllCategoriesClick()
                            })
                    }
                }
                is HomeUISection.MiniBannersUISection -> {
                    // Mini banner and promoted product sections are keyed by their title. Two such
                    // sections with equal titles, or a title equal to one of the fixed keys, would
                    // break key uniqueness.
                    item(key = it.title) {
                        HomeMiniBannersSection(
                            section = it,
                            onMiniBannerClick = { id ->
                                intents?.onMiniBannerClick(id)
                            }
                        )
                    }
                }
                is HomeUISection.PromotedProductsUISection -> {
                    item(key = it.title) {
                        HomePromotedProductsSection(
                            section = it,
                            callback = object : ProductListCallback {

                                // Paging and scroll-to-top completion have no effect here. Only
                                // product details, the lists bottom sheet and cart quantity
                                // changes reach intents.
                                override fun loadMoreProducts() {  }

                                override fun scrollToTopCompleted() {  }

                                override fun openProductDetails(identifier: String) {
                                    intents?.onPromotedProductClick(identifier)
                                }

                                override fun openListsBottomSheet(sku: String) {
                                    intents?.showListsBottomsheet(sku)
                                }

                                override fun changeCartQuantityOfProduct(
                                    identifier: String,
                                    cartQuantity: Int
                                ) {
                                    intents?.changeCartQuantityOfPromotedProduct(identifier, cartQuantity)
                                }

                            }
                        )
                    }
                }
            }
        }
    }
    // The effect is keyed on the boolean, so it restarts whenever the flag flips. The check inside
    // is needed because it also runs for false. For example, when the flag goes from false to
    // true, the list scrolls to item 0 and scrollTabToTop(false) resets the flag. The key then
    // returns to false and the restarted effect does nothing, which leaves the next true request
    // free to trigger again.
    LaunchedEffect(key1 = state?.scrollTabToTop == true){
        if(state?.scrollTabToTop == true){
            listState.scrollToItem(0)
            intents?.scrollTabToTop(false)
        }
    }
}
