/*
 * Renders the details of a past order: a toolbar, a date, service and address summary, a products
 * header with count and total, a sectioned product list and an optional sticky add-all button.
 * HistoryDetailsScreen subscribes to the view model's events and state, builds snackbar and bottom
 * sheet descriptors from that state, and hands them to BaseScreen with ScreenContent as its body.
 * User actions go back to the view model, either directly or through the KmmHistoryDetailsIntents
 * interface it is passed as. State is read null-safely throughout, so a missing state gives empty
 * texts and hides the optional parts.
 */
package gr.valdato.wave_grocery.menu.tabs.history.historyDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.KmmHistoryDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductUIModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.IMYOView
import gr.valdato.wave_grocery.customViews.MYOView
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.lists.ListsBottomSheet
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import app.ui.extensions.HorizontalSpace as HorizontalSpacer
import app.ui.extensions.VerticalSpace as VerticalSpacer

@Composable
fun HistoryDetailsScreen(
    viewModel: KmmHistoryDetailsViewModel,
    eventConsumer: (KmmHistoryDetailsFlow) -> Unit
) {
    // Events from the view model go to eventConsumer, so the caller handles them rather than this
    // screen.
    viewModel.WatchEvents(eventConsumer)

    // State is read through a delegate, so each read below sees the latest emitted value and a
    // change recomposes the screen; initialState is used until the first emission.
    val state by viewModel.stateObserver(initialState = KmmHistoryDetailsState())
    // The shared-module message is resolved to text with the current Android context; with no
    // state or no message the snackbar text is empty.
    val message = state?.snackbarMessage?.toString(LocalContext.current) ?: ""
    val showSnackBar = state?.showSnackbar ?: false
    val duration = SnackBarDuration.SHORT
    // The snackbar's bottom space depends on the MYO view: showMyoView true gives 82.dp, false or
    // null gives 88.dp.
    val bottomPadding = if (state?.showMyoView == true) 82.dp else 88.dp

    val snackBarData = SnackBarData(
        message = message,
        show = showSnackBar,
        duration = duration,
        bottomSpace = bottomPadding,
        onClose = { viewModel.snackbarClosed() }
    )
    // The sheet opens when either flag is set, and if both are set the MYO view is shown because
    // the content checks it first. The sheet-level close always calls myoViewClosed, while the
    // lists sheet reports its own close through listsBottomsheetClosed.
    val bottomSheetData = BottomSheetData(
        show = state?.showMyoView == true || state?.showListsBottomsheet == true,
        onClose = { viewModel.myoViewClosed() },
        content = {
            if (state?.showMyoView == true) {
                // Every callback forwards its arguments unchanged to the matching view model
                // method; the product is identified only by mainProductIdentifier, which may be
                // null.
                MYOView(
                    myoViewData = state?.myoViewData,
                    showQuantityAnimation = state?.showQuantityAnimation ?: false,
                    quantityAnimationText = state?.quantityAnimationText,
                    callback = object : IMYOView {
                        override fun onMyoOptionSelected(
                            mainProductIdentifier: String?,
                            selectedOption: MakeYourOwnOptionsModel
                        ) {
                            viewModel.onItemCartMyoUpdate(mainProductIdentifier, selectedOption)
                        }

                        override fun onQuantityChanged(mainProductIdentifier: String?, quantity: Int) {
                            viewModel.onItemCartQuantityUpdate(mainProductIdentifier, quantity)
                        }

                        override fun onItemAddOrUpdateToCart(
                            mainProductIdentifier: String?,
                            clearQuantity: Boolean
                        ) {
                            viewModel.onItemAddOrUpdateToCart(mainProductIdentifier, clearQuantity)
                        }

                        override fun onQuantityAnimationClosed() {
                            viewModel.onQuantityAnimationClosed()
                        }

                        // The close icon takes the same path as dismissing the sheet, so both end
                        // in myoViewClosed.
                        override fun onCloseIconClicked() {
                            viewModel.myoViewClosed()
                        }
                    }
                )
            } else if (state?.showListsBottomsheet == true) {
                // Method references are bound to this viewModel instance, so the lists sheet talks
                // to the same view model as the rest of the screen.
                ListsBottomSheet(
                    onBottomsheetClose = viewModel::listsBottomsheetClosed,
                    onAddNewList = viewModel::onAddNewList
                )
            }
        }
    )

    BaseScreen(
        snackBarData = snackBarData,
        bottomSheetData = bottomSheetData
    ) {
        // The view model itself is passed as the intents implementation, so ScreenContent's calls
        // reach it directly.
        ScreenContent(
            state = state,
            intents = viewModel
        )
    }
}

@Composable
private fun ScreenContent(
    state: KmmHistoryDetailsState?,
    intents: KmmHistoryDetailsIntents?
) {
    // The outer column stacks the list area and the optional sticky button.
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong),
        horizontalAlignment = Alignment.Start
    ) {
        // Weight 1f makes this column take all height left after the button, which keeps the
        // button pinned at the bottom.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            WGToolbar(
                title = getString(MR.strings.orders_history_details_title),
                navType = WGToolbarNavType.BACK,
                onNavigationClick = {
                    intents?.onScreenClose()
                },
                onCartClick = {
                    intents?.cartClicked()
                }
            )

            // Flatten the sections: each header is followed by its items
            val itemsList = ArrayList<Any?>()
            // The list is typed Any? because it mixes header strings with items. A null header
            // becomes an empty string, so every section still gets a header entry: sections ("A"
            // with a1, a2) and (null with b1) give ["A", a1, a2, "", b1], five entries. The list
            // is rebuilt on each recomposition.
            state?.orderProductUIModels?.forEach {
                itemsList.add(it.header ?: "")
                itemsList.addAll(it.items)
            }
            // headerContent passes the order summary, a 32 spacer and the products row to
            // OrderProductsList along with the flattened entries.
            OrderProductsList(
                modifier = Modifier.weight(1f),
                list = itemsList,
                headerContent = {
                    OrderInfo(state)
                    VerticalSpacer(32)
                    OrderProductsInfo(state)
                },
                callback = object : IOrderProductsList {
                    override fun onItemDetailsClick(orderProductUIModel: OrderProductUIModel) {
                        intents?.onItemDetailsClick(orderProductUIModel)
                    }

                    override fun onItemButtonClick(orderProductUIModel: OrderProductUIModel) {
                        intents?.onItemButtonClick(orderProductUIModel)
                    }

                    // Only the product identifier is handed to showListsBottomsheet, not the whole
                    // model.
                    override fun onListIconClick(orderProductUIModel: OrderProductUIModel) {
                        intents?.showListsBottomsheet(orderProductUIModel.identifier)
                    }

                    override fun onItemRemoveFromCart(orderProductUIModel: OrderProductUIModel) {
                        intents?.onItemRemoveFromCart(orderProductUIModel)
                    }
                }
            )
        }
        // A null state or a false flag hides the button, leaving the list area the full height.
        if (state?.showAddAllButton == true) {
            BottomStickyButton(
                text = getString(MR.strings.orders_history_details_add_all_button),
                onClick = {
                    intents?.addAllToCart()
                }
            )
        }
    }
}

@Composable
private fun OrderInfo(
    state: KmmHistoryDetailsState?
) {
    // Each of the three items has weight 1f, so they split the width left after the two 32 spacers
    // equally and SpaceEvenly has no spare space to distribute.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 0.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Each item reads its title and subtitle from its own section of orderInfoUIModel; a
        // missing section shows empty texts but keeps the icon.
        OrderInfoItem(
            icon = Icons.Default.DateRange,
            title = state?.orderInfoUIModel?.date?.title,
            subtitle = state?.orderInfoUIModel?.date?.subtitle
        )
        HorizontalSpacer(32)
        OrderInfoItem(
            icon = Icons.Default.ShoppingCart,
            title = state?.orderInfoUIModel?.service?.title,
            subtitle = state?.orderInfoUIModel?.service?.subtitle
        )
        HorizontalSpacer(32)
        OrderInfoItem(
            icon = Icons.Default.LocationOn,
            title = state?.orderInfoUIModel?.address?.title,
            subtitle = state?.orderInfoUIModel?.address?.subtitle
        )
    }
}

@Composable
private fun OrderProductsInfo(
    state: KmmHistoryDetailsState?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SpaceBetween pushes the title to the left edge and the count-and-price group to the
        // right.
        Text(
            text = getKmmString(MR.strings.orders_history_details_order_products_title).toString(LocalContext.current),
            color = FoundationsHolder.foundations.layers.secondary.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        Row(
            modifier = Modifier.wrapContentWidth()
        ) {
            // A null count is printed as the text null by the string template, unlike totalPrice
            // below, which falls back to an empty string.
            Text(
                text = "${state?.totalProductsCount} ${getKmmString(MR.strings.orders_history_details_x_products).toString(LocalContext.current)}",
                color = FoundationsHolder.foundations.layers.secondary.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
            // A fixed 4 spacer separates the count label from the price.
            HorizontalSpacer(4)
            Text(
                text = state?.totalPrice ?: "",
                color = FoundationsHolder.foundations.layers.secondary.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
            )
        }
    }
}

/**
 * The RowScope receiver is what allows weight(1f) here, so this item can only be placed inside a
 * Row.
 */
@Composable
private fun RowScope.OrderInfoItem(
    icon: ImageVector,
    title: String?,
    subtitle: String?
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, with no content description, and is tinted with the primary
        // layer colour used by the texts below.
        WGImage(
            imageSource = ImageSource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = FoundationsHolder.foundations.layers.primary.colorLong
        )
        VerticalSpacer(6)
        Text(
            text = title ?: "",
            color = FoundationsHolder.foundations.layers.primary.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
        )
        VerticalSpacer(2)
        // The subtitle is centred and capped at two lines with an ellipsis, while the title above
        // has no line limit.
        Text(
            text = subtitle ?: "",
            color = FoundationsHolder.foundations.layers.primary.colorLong,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
    }
}
