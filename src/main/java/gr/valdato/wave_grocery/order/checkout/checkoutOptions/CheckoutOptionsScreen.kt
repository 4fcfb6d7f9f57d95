/*
 * Draws the checkout options screen. Here the shopper picks a delivery address or take-away shop,
 * a payment method and a replacement method, and can choose to keep those choices.
 * CheckoutOptionsScreen subscribes to the view model's events and state, wraps ScreenContent in
 * BaseScreen for the invalid-address snackbar, and pins a save button beneath it. ScreenContent
 * only reads the state and turns each tap into a call on KmmCheckoutOptionsIntents, which the view
 * model is passed as. Each option row keeps its own LazyListState, and when the state's matching
 * scroll flag is true, animateScrollAndCentralizeItem brings the selected item into view.
 */
package gr.valdato.wave_grocery.order.checkout.checkoutOptions

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsFlow
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsIntents
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsState
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.base.baseScreen.SnackBarData
import gr.valdato.wave_grocery.base.baseScreen.SnackBarDuration
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.order.checkout.HorizontalOption
import selnovo.atoms.checkBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.extensions.VerticalSpace
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * Events go to eventConsumer through WatchEvents, and state is observed with an empty
 * KmmCheckoutOptionsState as its initial value, so the first frame has defaults to draw from.
 */
@Composable
fun CheckoutOptionsScreen(
    viewModel: KmmCheckoutOptionsViewModel,
    eventConsumer: (flow: KmmCheckoutOptionsFlow) -> Unit
) {
    WatchEvents(viewModel, eventConsumer)
    val state by stateObserver(viewModel, KmmCheckoutOptionsState())


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // weight(1f) gives the options all the height the sticky button leaves, so the button
        // stays at the bottom and is not pushed off by the content.
        Column(modifier = Modifier.weight(1f)){
            // The snackbar shows only while showInvalidAddressMessage is true, and its text falls
            // back to an empty string. Closing it is reported to invalidAddressMessageClosed.
            BaseScreen(
                snackBarData = SnackBarData(
                    message = state?.snackbarMessage?.toString(LocalContext.current) ?: "",
                    show = state?.showInvalidAddressMessage ?: false,
                    duration = SnackBarDuration.LONG,
                    onClose = viewModel::invalidAddressMessageClosed
                ),
                screenContent = {
                    ScreenContent(state = state, intents = viewModel)
                }
            )
        }

        // The button sits outside the scrolling content and calls saveOptions. Every option tap
        // before it is sent to the view model separately through the intents.
        BottomStickyButton(
            text = MR.strings.save_text.getString(),
            onClick = viewModel::saveOptions
        )
    }
}

@Composable
@Preview
private fun Preview() {
    // Builds a real view model with a no-op event consumer, so the preview renders whatever state
    // that view model starts with.
    val viewModel = KmmCheckoutOptionsViewModel()
    CheckoutOptionsScreen(viewModel, {})
}

/**
 * Stateless body of the screen: it draws from state and forwards taps to intents. Either may be
 * null; then titles fall back to default strings, the option lists are empty and taps do nothing.
 */
@Composable
fun ScreenContent(
    state: KmmCheckoutOptionsState?,
    intents: KmmCheckoutOptionsIntents?
) = with(MR.strings){
    Column(
        modifier = Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The back arrow only calls onScreenClose; this code saves nothing on the way out.
        WGToolbar(
            title = edit_services_toolbar.getKmmString().toString(LocalContext.current),
            navType = WGToolbarNavType.BACK,
            onNavigationClick = { intents?.onScreenClose() }
        )
        VerticalSpace(24)
        // weight(1f) plus verticalScroll lets the sections scroll under the toolbar while the
        // toolbar stays fixed.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // One scope, remembered across recompositions, runs the scroll coroutines for all
            // three option rows.
            val scope = rememberCoroutineScope()
            // Uses the state's shop-or-address title, and the plain delivery address string when
            // that title is absent.
            Text(
                text = state?.shopOrAddressTitle?.toString(LocalContext.current) ?: delivery_address.getKmmString().toString(LocalContext.current),
                modifier = Modifier.padding(start = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            VerticalSpace(16)
            val deliveryAddressListState = rememberLazyListState()
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                state = deliveryAddressListState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // For take-away the row holds two items: the chosen shop, always marked selected
                // with a click that does nothing, then an entry that opens store selection. Any
                // other service type shows the saved addresses instead.
                if (state?.selectedServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY) {
                    item {
                        HorizontalOption(
                            titleText = state.selectedShopUIModel?.name ?: "",
                            subtitleText = state.selectedShopUIModel?.address ?: "",
                            selected = true
                        ) {}
                    }
                    item {
                        HorizontalOption(
                            titleText = all_shops.getKmmString().toString(LocalContext.current),
                            subtitleText = null,
                            selected = false
                        ) {
                            intents?.openStoresSelection()
                        }
                    }
                } else {
                    // One item per address. An address is marked selected when its id matches
                    // selectedDeliveryAddress, and isAvailable false disables it.
                    state?.uiAddresses?.forEach { address ->
                        item {
                            HorizontalOption(
                                titleText = address.addressTypeEnum.localizedName,
                                subtitleText = address.primaryAddressInfo,
                                selected = address.id == state.selectedDeliveryAddress?.id,
                                enabled = address.isAvailable
                            ) {
                                intents?.changeDeliveryAddress(address)
                            }
                        }
                    }
                    // The add-address entry always comes last and is never shown as selected.
                    item {
                        HorizontalOption(
                            titleText = add_new_address.getKmmString().toString(LocalContext.current),
                            subtitleText = null,
                            selected = false
                        ) {
                            intents?.addDeliveryAddress()
                        }
                    }
                    // indexOfFirst returns -1 when nothing matches. A null state or address list
                    // leaves null, which the scroll call below turns into 0.
                    var selectedDeliveryIndex = state?.addresses?.indexOfFirst { it.id == state.selectedDeliveryAddress?.id }
                    // fall back to the first address when the selected one is not in the list
                    if (selectedDeliveryIndex == -1) {
                        selectedDeliveryIndex = 0
                    }
                    // A coroutine is launched each time this row's content block runs, but it
                    // scrolls only while scrollAddressesToSelected is true. The flag, not the
                    // launch, decides whether the row moves.
                    scope.launch {
                        if (state?.scrollAddressesToSelected == true) {
                            deliveryAddressListState.animateScrollAndCentralizeItem(selectedDeliveryIndex ?: 0, this)
                        }
                    }
                }
            }
            VerticalSpace(32)
            Text(
                text = payment_method.getKmmString().toString(LocalContext.current),
                modifier = Modifier.padding(start = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            VerticalSpace(16)
            val paymentOptionsListState = rememberLazyListState()

            // No matching card gives -1, so the target becomes 0, the cash item; a null card list
            // gives 0, so the target becomes 1. With cards A, B, C and B selected, index 1 becomes
            // 2, which is B's slot after cash and A.
            val currentSelectedIndex = state?.paymentCards?.indexOfFirst { state.selectedCard?.id == it.id } ?: 0
            // the cash option comes first, so card positions are shifted by one
            var selectedPaymentIndex = currentSelectedIndex + 1
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                state = paymentOptionsListState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {

                // Cash is the first item and is selected by payment type, not by card id.
                item {
                    HorizontalOption(
                        titleText = payment_upon_delivery.getKmmString().toString(LocalContext.current),
                        subtitleText = null,
                        selected = state?.selectedPaymentOption == PaymentTypeEnum.CASH
                    ) {
                        // The three payment taps differ only in their arguments: cash with no
                        // card, a saved card with the flag false, or no card with the new-card
                        // flag true.
                        intents?.changePaymentMethod(PaymentTypeEnum.CASH, null, false)
                    }
                }


                // Each saved card is labelled with its scheme, then its masked number, and a
                // missing part shows as empty. A card is selected when its id matches
                // selectedCard.
                state?.paymentCards?.forEach { card ->
                    item {
                        HorizontalOption(
                            titleText = (card.cardScheme ?: "") + " " + (card.maskedNumber ?: ""),
                            subtitleText = null,
                            selected = state.selectedCard?.id == card.id
                        ) {
                            intents?.changePaymentMethod(PaymentTypeEnum.CARD, card, false)
                        }
                    }
                }
                // The new-card entry follows the saved cards and is marked selected from
                // useNewCard alone.
                item {
                    HorizontalOption(
                        titleText = with_new_card.getKmmString().toString(LocalContext.current),
                        subtitleText = null,
                        selected = state?.useNewCard ?: false
                    ) {
                        intents?.changePaymentMethod(PaymentTypeEnum.CARD, null, true)
                    }
                }
                if (state?.useNewCard == true) {
                    selectedPaymentIndex = (state.paymentCards?.size ?: 0) + 2
                }
                // Same pattern as the address row, gated by scrollPaymentToSelected.
                scope.launch {
                    if (state?.scrollPaymentToSelected == true) {
                        paymentOptionsListState.animateScrollAndCentralizeItem(selectedPaymentIndex, this)
                    }
                }
            }
            VerticalSpace(32)
            Text(
                text = replacement_method.getKmmString().toString(LocalContext.current),
                modifier = Modifier.padding(start = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )
            VerticalSpace(16)
            val replacementOptionsListState = rememberLazyListState()
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                state = replacementOptionsListState,
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Stays 0 when no option matches the selected type or the option list is missing.
                var selectedOptionIndex = 0
                state?.replacementOptions?.forEach {  replacementOptionModel ->
                    if (state.selectedReplacementOptionType?.replacementOptionType == replacementOptionModel.replacementOptionType) {
                        // The scroll target is the matching option's ordinal, not a counter over
                        // this loop, and a later match would overwrite an earlier one.
                        selectedOptionIndex = replacementOptionModel.ordinal
                    }
                    item {
                        // Options are matched by replacementOptionType, not by object identity,
                        // both for the highlight and for the scroll target.
                        HorizontalOption(
                            titleText = replacementOptionModel.replacementOptionName,
                            subtitleText = null,
                            selected = state.selectedReplacementOptionType?.replacementOptionType == replacementOptionModel.replacementOptionType
                        ) {
                            intents?.changeReplacementMethod(replacementOptionModel)
                        }
                    }
                }
                // Same pattern as the other rows, gated by scrollReplacementToSelected.
                scope.launch {
                    if (state?.scrollReplacementToSelected == true) {
                        replacementOptionsListState.animateScrollAndCentralizeItem(selectedOptionIndex, this)
                    }
                }
            }
            VerticalSpace(8)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .wrapContentHeight(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "replacement type info icon",
                    tint = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                )
                HorizontalSpace(4)
                // Shows the selected option's replacementInfoText, or nothing when no option is
                // selected.
                Text(
                    text = state?.selectedReplacementOptionType?.replacementInfoText ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
            VerticalSpace(36)
            // A plain local, not Compose state: it is re-read from isKeepSameChoicesChecked on
            // each recomposition. Writing it only sets the value sent to keepOptions, and the box
            // shows what the state holds.
            var checked = state?.isKeepSameChoicesChecked ?: false
            // Tapping anywhere on the row flips the value and sends it, the same as tapping the
            // checkbox.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickableIf {
                        checked = !checked
                        intents?.keepOptions(checked)
                    }
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checkbox passes along the new value it receives instead of flipping the
                // local one.
                checkBox(
                    checked = checked,
                    onCheckedChange = {
                        checked = it
                        intents?.keepOptions(checked)
                    }
                )

                Text(
                    text = keep_preferences.getKmmString().toString(LocalContext.current),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
        }
    }
}

/**
 * Scrolls so that the item at [index] is centered when it is visible,
 * otherwise jumps straight to it.
 */
fun LazyListState.animateScrollAndCentralizeItem(
    index: Int,
    scope: CoroutineScope
) {
    // Visible item info is read once, before the coroutine starts, so the branch is chosen from
    // the layout at call time.
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    // The work runs in a new coroutine in the given scope. Callers that pass their own coroutine's
    // scope start a nested coroutine, and this function returns at once.
    scope.launch {
        if (itemInfo != null) {
            // Worked example: a viewport end of 1000 gives a center of 500. An item at offset 700
            // with size 200 has its center at 800, so the list scrolls by 300 and the item's
            // middle lands on 500. A negative difference scrolls the other way.
            val center = layoutInfo.viewportEndOffset / 2
            val childCenter = itemInfo.offset + itemInfo.size / 2
            animateScrollBy((childCenter - center).toFloat())
        } else {
            // scrollToItem with offset 0 puts the item at the start of the viewport without
            // animation, not at its center.
            scrollToItem(index = index, scrollOffset = 0)
        }
    }
}
