/*
 * Renders the cart screen in Jetpack Compose from a KmmCartState observed on a KmmCartViewModel,
 * and sends every user action back to that view model or to its KmmCartIntents. CartScreen turns
 * the state into snackbar and bottom sheet descriptors, then passes them to BaseScreen together
 * with the toolbar, the sticky order button, the empty state and the flattened product list.
 * BottomSheetContent picks one sheet from the state's show flags. The promoted products banner and
 * sheet read the same promoted fields of the state. The composables hold no remembered state of
 * their own, so what is shown changes only when stateObserver delivers a new state.
 */
package gr.valdato.wave_grocery.order.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartFlow
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartIntents
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartState
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetHeader
import gr.valdato.wave_grocery.base.baseScreen.IWGEmptyState
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.base.baseScreen.WGEmptyState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.GuestHasToLoginOrRegisterBottomsheet
import gr.valdato.wave_grocery.customViews.IMYOView
import gr.valdato.wave_grocery.customViews.MYOView
import gr.valdato.wave_grocery.customViews.ShadowOnSurfaceType
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductListCallback
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.ProductsByCategoryView
import gr.valdato.wave_grocery.menu.tabs.history.historyDetails.IOrderProductsList
import gr.valdato.wave_grocery.menu.tabs.history.historyDetails.OrderProductsList
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet
import gr.valdato.wave_grocery.order.StickyOrderButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf

/**
 * Draws a tappable rounded card with an optional icon, a title and a subtitle; when state is null
 * it shows empty texts and no icon.
 */
@Composable
internal fun PromotedProductsBannerView(
    state: KmmCartState?,
    onClick: () -> Unit
) {
    val foundations = FoundationsHolder.foundations

    // The whole card sends taps to onClick through clickableIf, and its corner radius and fill
    // come from the shared foundations layers.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickableIf(onClick = { onClick() }),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.additional[3].colorLong
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its leading 16dp spacer appear only when the icon string is non-null
            // and non-empty; otherwise the row opens with the single spacer below, so the layout
            // is 16, icon 44, 16, text with an icon and 16, text without one.
            state?.promotedProductsIcon?.let {
                if (it.isNotEmpty()) {
                    HorizontalSpace(16)
                    WGImage(
                        imageSource = ImageSource(state.promotedProductsIcon ?: ""),
                        contentDescription = null,
                        modifier = Modifier.size(44.dp)
                    )
                }
            }
            HorizontalSpace(16)
            // weight(1f) gives the text column all the width left in the row, so long texts
            // ellipsize before the trailing 16dp spacer instead of pushing it out.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                VerticalSpace(16)
                Text(
                    text = state?.promotedProductsTitle ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                )
                VerticalSpace(8)
                Text(
                    text = state?.promotedProductsSubtitle ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
                VerticalSpace(16)
            }
            HorizontalSpace(16)
        }
    }

}

/**
 * Wires the view model's events and state into BaseScreen and maps every screen callback to a view
 * model call.
 */
@Composable
fun CartScreen(viewModel: KmmCartViewModel, eventConsumer: (KmmCartFlow) -> Unit) {
    WatchEvents(viewModel = viewModel, eventConsumer = eventConsumer)
    // The state starts as an empty KmmCartState, but every read still goes through safe calls, so
    // each flag falls back to false or an empty value.
    val state by stateObserver(viewModel, KmmCartState())

    // The snackbar stays up longer when it carries an action label, and that action calls
    // revertRemoval.
    val snackbarData = SnackBarData(
        message = state?.snackbarMessage?.toString(LocalContext.current) ?: "",
        show = state?.showSnackbar ?: false,
        duration = if (state?.snackbarAction != null)
            SnackBarDuration.LONG
        else SnackBarDuration.SHORT,
        bottomSpace = if (state?.showMyoView == true) {
            // The bottom gap is checked in order: the MYO view or the empty state give 82dp, the
            // promoted products sheet gives 0dp, and any other case gives 64dp; for example
            // showMyoView false, showEmptyState false and showPromotedProductsBottomSheet true
            // gives 0dp.
            82.dp
        } else {
            if (state?.showEmptyState == true) {
                82.dp
            } else {
                if (state?.showPromotedProductsBottomSheet == true) {
                    0.dp
                } else {
                    64.dp
                }

            }
        },
        onClose = viewModel::snackbarClosed,
        actionLabel = state?.snackbarAction?.toString(LocalContext.current),
        onAction = viewModel::revertRemoval
    )

    // The sheet opens when any of the four show flags is true, which are the same four flags
    // BottomSheetContent branches on.
    val bottomSheetData = BottomSheetData(
        show = state?.showGuestMustLoginOrRegisterBottomSheet == true
                || state?.showMyoView == true
                || state?.showPromotedProductsBottomSheet == true
                || state?.showListsBottomSheet == true,
        onClose = if (state?.showListsBottomSheet == true) {
            viewModel::listsBottomsheetClosed
        } else {
            viewModel::bottomsheetClosed
        },
        content = {
            BottomSheetContent(state, viewModel)
        }
    )

    BaseScreen(
        snackBarData = snackbarData,
        bottomSheetData = bottomSheetData,
        toolbar = {
            Column {
                // The end icon appears only when showCreateListButton is true, and the trailing
                // lambda sends its click to onToolbarListIconClick.
                WGToolbar(
                    title = MR.strings.cart_toolbar_title.getString(),
                    navType = WGToolbarNavType.BACK,
                    onNavigationClick = { viewModel.onCloseScreen() },
                    endIcon = if (state?.showCreateListButton == true) {
                        ImageSource(MR.images.add_to_list_icon.drawableResId)
                    } else {
                        null
                    }
                ) { viewModel.onToolbarListIconClick() }

                // The progress bar needs showEmptyState to be exactly false, so it stays hidden if
                // that flag is true or its value is null, and the progress defaults to 0.0f.
                if ((state?.showProgressBar == true) && (state?.showEmptyState == false)) {
                    CartProgressBar(
                        title = state?.progressBarText?.toString(LocalContext.current),
                        progress = state?.progressBarValue ?: 0.0f,
                    )
                }
            }
        },
        bottomBar = {
            if (state?.showEmptyState == false) {
                // The order button appears only when the cart is not in its empty state, and it
                // stays disabled unless isOrderButtonEnabled is true.
                StickyOrderButton(
                    modifier = Modifier.zIndex(2f),
                    totalQuantity = state?.totalCartQuantity,
                    totalPriceString = state?.totalCartPriceText,
                    enabled = state?.isOrderButtonEnabled ?: false,
                    onClick = { viewModel.onContinueToCheckoutClick() }
                )
            }
        },
        emptyStateContent = {
            WGEmptyState(
                image = ImageSource(AppPrefs.remoteConfig?.cartEmptyStateImageUrl ?: ""),
                title = MR.strings.cart_empty_state.getString(),
                primaryButtonText = MR.strings.begin_your_purchases.getString(),
                state = object : IWGEmptyState {
                    // The empty state's only button leads to the products menu through the view
                    // model.
                    override fun onPrimaryButtonClick() {
                        viewModel.goToProductsMenuClicked()
                    }
                }
            )
        },
        showEmptyState = state?.showEmptyState ?: false
    ) {
        // Flattens the grouped products into one list, where each group adds its header (an empty
        // string when null) and then its items; two groups with 2 and 3 items give 7 entries. The
        // list mixes header strings and item objects and is rebuilt on every recomposition.
        val newList = arrayListOf<Any?>()
        state?.orderProductUIModels?.forEach {
            newList.add(it.header ?: "")
            newList.addAll(it.items)
        }
        OrderProductsList(
            list = newList,
            headerContent = {
                if (state?.showPromotedProductsBanner == true) {
                    // The banner sits above the list only when showPromotedProductsBanner is true,
                    // followed by an 8dp gap.
                    Column {
                        PromotedProductsBannerView(
                            state = state,
                            onClick = {
                                viewModel.onPromotedProductsBannerClick()
                            },
                        )
                        VerticalSpace(8)
                    }
                }
            },
            callback = object : IOrderProductsList {
                // Each list callback goes straight to the view model, and a swipe maps to
                // removeProductFromCartWithSwipe rather than to a plain removal.
                override fun onItemButtonClick(orderProductUIModel: OrderProductUIModel) {
                    viewModel.onItemButtonClick(orderProductUIModel)
                }

                override fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel) {
                    viewModel.onItemDetailsClick(orderProductUIModel)
                }

                override fun onItemRemoveFromCart(orderProductUIModel: OrderProductUIModel) {
                    viewModel.removeProductFromCartWithSwipe(orderProductUIModel)
                }

                override fun onListIconClick(orderProductUIModel: OrderProductUIModel) {
                    // Only the product's identifier is passed when the lists sheet opens from a
                    // cart row.
                    viewModel.showListsBottomSheet(orderProductUIModel.identifier)
                }
            }
        )
    }
}

/**
 * Picks the first true flag in this order: guest login, MYO view, lists, promoted products. If
 * several flags are set, the earlier branch wins, and if none is set the sheet is empty.
 */
@Composable
private fun BottomSheetContent(
    state: KmmCartState?,
    intents: KmmCartIntents?,
) {
    when {
        state?.showGuestMustLoginOrRegisterBottomSheet == true -> {
            // Smart casting lets state be used without safe calls here, and a null title or text
            // becomes an empty string.
            GuestHasToLoginOrRegisterBottomsheet(
                title = state.bottomSheetTitle?.toString(LocalContext.current) ?: "",
                subtitle = state.bottomSheetText?.toString(LocalContext.current) ?: "",
                loginText = MR.strings.guest_user_must_login_button_text.getString(),
                registerText = MR.strings.guest_user_must_register_button_text.getString(),
                closeAction = { intents?.bottomsheetClosed() },
                loginAction = { intents?.goToLogin() },
                registerAction = { intents?.goToRegister() },
            )
        }

        state?.showMyoView == true -> {
            // The MYO view gets its data and its quantity animation values from state, and every
            // callback is forwarded to the matching intent.
            MYOView(
                myoViewData = state.myoViewData,
                showQuantityAnimation = state.showQuantityAnimation,
                quantityAnimationText = state.quantityAnimationText,
                callback = object : IMYOView {
                    override fun onCloseIconClicked() {
                        intents?.bottomsheetClosed()
                    }

                    override fun onItemAddOrUpdateToCart(identifier: String?, remove: Boolean) {
                        intents?.onItemAddOrUpdateToCart(identifier, remove)
                    }

                    override fun onMyoOptionSelected(
                        identifier: String?,
                        selectedOption: MakeYourOwnOptionsModel
                    ) {
                        intents?.onItemCartMyoUpdate(identifier, selectedOption)
                    }

                    override fun onQuantityAnimationClosed() {
                        intents?.onQuantityAnimationClosed()
                    }

                    // A quantity change from the MYO view updates the cart item through
                    // onItemCartQuantityUpdate.
                    override fun onQuantityChanged(identifier: String?, quantity: Int) {
                        intents?.onItemCartQuantityUpdate(identifier, quantity)
                    }
                },
            )
        }

        state?.showListsBottomSheet == true -> {
            // Both of the lists sheet's callbacks go to intents; closing it uses
            // listsBottomsheetClosed, which matches the onClose chosen in CartScreen.
            ListsBottomSheet(
                onBottomsheetClose = { intents?.listsBottomsheetClosed() },
                onAddNewList = { intents?.onAddNewList() }
            )
        }

        state?.showPromotedProductsBottomSheet == true -> {
            PromotedProductsBottomSheet(state, intents)
        }
    }
}

/**
 * Shows a header with the promoted title and close icon above a product list of the promoted
 * products, on the foundations background.
 */
@Composable
private fun PromotedProductsBottomSheet(
    state: KmmCartState?,
    intents: KmmCartIntents?,
) {
    val foundations = FoundationsHolder.foundations

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.background.colorLong),
    ) {
        BottomSheetHeader(
            title = state?.promotedProductsTitle,
            onCloseIconClick = { intents?.bottomsheetClosed() }
        )

        // Paging and scroll-to-top are turned off here, so loadMoreProducts and
        // scrollToTopCompleted are left empty, and the refresh indicator follows
        // promotedProductsLoading.
        ProductsByCategoryView(
            products = state?.promotedProducts,
            isRefreshing = state?.promotedProductsLoading ?: false,
            isLoadingMore = false,
            canLoadMore = false,
            scrollToTop = false,
            type = ShadowOnSurfaceType.OnSurface,
            callback = object : ProductListCallback {
                // Quantity changes made in this sheet use changeCartQuantityOfPromotedProduct, not
                // the cart item update used by the MYO view.
                override fun changeCartQuantityOfProduct(identifier: String, cartQuantity: Int) {
                    intents?.changeCartQuantityOfPromotedProduct(identifier, cartQuantity)
                }

                // Opening lists from here sets the lists flag, and since BottomSheetContent checks
                // lists before promoted products, the lists sheet then replaces this one if both
                // flags are true.
                override fun openListsBottomSheet(sku: String) {
                    intents?.showListsBottomSheet(sku)
                }

                // Tapping a promoted product sends its identifier to onPromotedProductClick.
                override fun openProductDetails(identifier: String) {
                    intents?.onPromotedProductClick(identifier)
                }

                override fun loadMoreProducts() {}

                override fun scrollToTopCompleted() {}
            }
        )
    }
}
