/*
 * Renders a banner landing page in Compose from a nullable shared-module state and passes user
 * actions to a nullable intents object. BannerPageScreen wraps everything in BaseScreen: a fixed
 * toolbar built by NonScrollableHeaderContent, a snackbar, a bottom sheet, and a product list
 * whose scrolling header is built by ScrollableHeaderContent. Data goes one way: fields are read
 * from state with null-safe fallbacks, and callbacks call intents, so nothing here changes state
 * directly. When state is null, the screen shows no title, sheet, snackbar or loading indicators.
 */
package gr.valdato.wave_grocery.menu.tabs.home.sections.bannerPage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.bannerPage.KmmBannerPageState
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.GuestHasToLoginOrRegisterBottomsheet
import gr.valdato.wave_grocery.customViews.ProductsHeaderView
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView
import gr.valdato.wave_grocery.menu.tabs.home.CarouselBannerView
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet

/**
 * Both parameters are nullable and every use goes through ?., so a null intents turns each action
 * into a no-op instead of a crash.
 */
@Composable
fun BannerPageScreen(
    state: KmmBannerPageState?,
    intents: KmmBannerPageIntents?
) {

    // The bottom sheet shows when either flag is true. Its content checks the login flag first, so
    // if both flags are set, the guest login-or-register sheet is drawn and the lists sheet is
    // not. The sheet's onClose calls closedBottomSheet, but the lists sheet's own close calls
    // onBottomsheetClosed, which is a different intent.
    BaseScreen(
        snackBarData = SnackBarData(
            message = state?.snackbarMessage?.toString(LocalContext.current) ?: "",
            show = state?.showSnackbar ?: false,
            duration = SnackBarDuration.SHORT,
            bottomSpace = 0.dp,
            onClose = { intents?.snackbarClosed() }
        ),
        bottomSheetData = BottomSheetData(
            show = state?.showLoginOrRegisterBottomSheet == true
                    || state?.showListsBottomsheet == true,
            onClose = { intents?.closedBottomSheet() },
            content = {
                if (state?.showLoginOrRegisterBottomSheet == true) {

                    // This guest prompt reuses the lists empty-state header and guest text, and
                    // each of its three buttons maps to exactly one intent.
                    GuestHasToLoginOrRegisterBottomsheet(
                        title = getString(MR.strings.lists_empty_state_header),
                        subtitle = getString(MR.strings.lists_empty_state_text_guest),
                        loginText = getString(MR.strings.guest_user_must_login_button_text),
                        registerText = getString(MR.strings.guest_user_must_register_button_text),
                        closeAction = { intents?.closedBottomSheet() },
                        loginAction = { intents?.goToLogin() },
                        registerAction = { intents?.goToRegister() },
                    )
                } else if (state?.showListsBottomsheet == true) {
                    //show lists bottomsheet
                    ListsBottomSheet(
                        onBottomsheetClose = { intents?.onBottomsheetClosed() },
                        onAddNewList = { intents?.onAddNewList() },
                    )
                }
            },
        ),
        toolbar = {
            NonScrollableHeaderContent(state, intents)
        },
    ) {
        // Each boolean defaults to false when state is null, so no refresh spinner, load-more
        // indicator or paging request starts before state arrives.
        ProductsByCategoryView(
            modifier = Modifier,
            products = state?.productsByCategory,
            headerContent = {
                ScrollableHeaderContent(
                    state = state,
                )
            },
            isRefreshing = state?.productsLoading ?: false,
            isLoadingMore = state?.isLoadingMoreProducts ?: false,
            canLoadMore = state?.canLoadMore ?: false,
            callback = object : ProductListCallback {
                override fun openProductDetails(identifier: String) {
                    intents?.productClicked(identifier)
                }

                override fun changeCartQuantityOfProduct(
                    identifier: String,
                    cartQuantity: Int
                ) {
                    intents?.changeCartQuantityOfProduct(identifier, cartQuantity)
                }

                // Forwards the product's sku, so the lists sheet that opens is tied to that
                // product.
                override fun openListsBottomSheet(sku: String) {
                    intents?.showListsBottomsheet(sku)
                }

                override fun loadMoreProducts() {
                    intents?.loadMoreProducts()
                }

                // This has no body, so a finished scroll to top triggers no intent.
                override fun scrollToTopCompleted() {}
            },
        )
    }
}

/**
 * This stays fixed above the list because it is passed as BaseScreen's toolbar and not as the
 * list's header.
 */
@Composable
private fun NonScrollableHeaderContent(
    state: KmmBannerPageState?,
    intents: KmmBannerPageIntents?,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        WGToolbar(
            title = state?.pageTitle,
            navType = WGToolbarNavType.BACK,
            onNavigationClick = { intents?.onScreenCloseClick() },
            onCartClick = { intents?.cartIconClicked() },
        )

        // The search entry appears only when hasSearch is exactly true; a null state or null flag
        // hides it. With searchQuery null the bar shows no query, and tapping it calls
        // onSearchClick.
        if (state?.hasSearch == true) {
            ProductsHeaderView(
                searchQuery = null,
                onSearchClick = { intents?.onSearchClick() },
                trailingContent = null,
            )
        }
    }
}

/**
 * This scrolls together with the products because it is the list's headerContent.
 */
@Composable
internal fun ScrollableHeaderContent(
    state: KmmBannerPageState?,
) {
    Column(
        modifier = Modifier.background(FoundationsHolder.foundations.layers.background.colorLong),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null state makes state?.pageImage null, so the banner is skipped. An empty string also
        // skips it, and the 24 dp gap below it is skipped with it.
        if (!state?.pageImage.isNullOrEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The click handler is empty, so tapping the banner does nothing.
                CarouselBannerView(
                    image = state?.pageImage,
                    onClick = {}
                )
            }
            VerticalSpace(24)
        }

        // The same guard applies to the description, so the "" fallback below is never reached and
        // the 8 dp gap appears only after real text.
        if (!state?.pageDescription.isNullOrEmpty()) {
            Text(
                text = state?.pageDescription ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Center,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
            )
            VerticalSpace(8)
        }
    }
}
