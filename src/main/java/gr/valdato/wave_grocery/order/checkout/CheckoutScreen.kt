/*
 * Draws the checkout screen from a nullable KmmCheckoutState and sends every user action to
 * nullable KmmCheckoutIntents; the code here only reads state and calls intents. CheckoutScreen
 * wraps ScreenContent in BaseScreen and uses two state flags to decide whether the bottom sheet
 * shows. BottomSheetContent then checks the same flags, time slot first, to pick which sheet to
 * render. ScreenContent stacks a toolbar, a scrollable column of cards (service info, delivery
 * time, synopsis, invoice, comment) and a sticky order button. Values are read with safe calls
 * that fall back to empty strings, false or a default option, so a null state renders an empty
 * screen with the order button disabled.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutIntents
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutState
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.utils.cardsLastDigitsMasked
import gr.valdato.wave_grocery.base.baseScreen.BottomSheetData
import gr.valdato.wave_grocery.checkout.SynopsisView
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.MultipleStyledText
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails.UserComment
import gr.valdato.wave_grocery.order.StickyOrderButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * Entry composable. The sheet is shown when either openTimeSlotBottomSheet or
 * openCostOrDiscountBottomSheet is true, and a null state makes both checks false. Because show is
 * bound to these flags, dismissing the sheet only calls closedBottomSheet, and the sheet stays
 * visible until the state reports both flags as false.
 */
@Composable
fun CheckoutScreen(
    state : KmmCheckoutState?,
    intents: KmmCheckoutIntents?
) {

    BaseScreen(
        bottomSheetData = BottomSheetData(
            show = (state?.openTimeSlotBottomSheet == true || state?.openCostOrDiscountBottomSheet == true),
            onClose = {
                intents?.closedBottomSheet()
            },
            content = {
                BottomSheetContent(state, intents)
            }
        )
    ){
        ScreenContent(state, intents)
    }
}

/**
 * Picks the sheet body from the same two flags CheckoutScreen uses for visibility. If both flags
 * are true, the time slot branch is tested first and wins, so the cost or discount sheet is not
 * rendered.
 */
@Composable
fun BottomSheetContent(state: KmmCheckoutState?, intents: KmmCheckoutIntents?){
    Box(modifier = Modifier) {
        // A true result from state?.openTimeSlotBottomSheet == true means state is non-null, so
        // Kotlin smart-casts state inside this branch and its fields are read without safe calls.
        if (state?.openTimeSlotBottomSheet == true) {
            // onSave forwards the picked day, time and timeslot id unchanged to
            // updateSelectedTimeSlot. The trailing lambda after the argument list is the sheet's
            // separate close callback.
            TimeslotSelectorBottomSheet(
                Modifier,
                date = state.dayOfDelivery,
                timeslot = state.timeOfSlotDelivery,
                list = state.timeSLotsUIModels,
                onSave = { day, time, timeslotID ->
                    intents?.updateSelectedTimeSlot(
                        day,
                        time,
                        timeslotID
                    )
                }
            ) {
                // Closing the time slot sheet uses the same intent as the BaseScreen onClose
                // handler, so both ways of dismissing it take one path.
                intents?.closedBottomSheet()
            }
        } else if (state?.openCostOrDiscountBottomSheet == true) {
            // costOrDiscountBottomsheetData may be null even when its flag is true. Each of title,
            // list and total then reaches CostsOrDiscountsBottomSheet as null through the safe
            // call.
            CostsOrDiscountsBottomSheet(
                title = state.costOrDiscountBottomsheetData?.title,
                list = state.costOrDiscountBottomsheetData?.discountsOrCosts,
                total = state.costOrDiscountBottomsheetData?.total,
                closeAction = {
                    intents?.closedBottomSheet()
                },
            )
        } else {
            // No bottom sheet is open
            Box(Modifier) {}
        }
    }
}

/**
 * Renders CheckoutScreen with a hand-built sample state and a real KmmCheckoutViewModel as
 * intents. pricePerBag is built by formatting 0.09 with prettifyPrice and appending the euro sign.
 * The delivery title is resolved from the pickup_store resource.
 */
@Composable
private fun Preview() {
    CheckoutScreen(
        state = KmmCheckoutState(
            dayOfDelivery = "Σημερα Πέμπτη",
            timeOfSlotDelivery = "14:00 - 16:00",
            totalCartPriceText = "34,60€",
            totalCostString = "37.77€",
            pricePerBag = 0.09.prettifyPrice() + "€",
            selectedReplacementOption = RemoteConfig.ReplacementOptionType.PHONE,
            deliveryAddressOrShopTitle = MR.strings.pickup_store.getKmmString(),
            deliveryAddress = "Σημείο Παραλαβής, Οδός Παραδείγματος 10, Πόλη",
            paymentType = PaymentTypeEnum.CASH.type,
            totalCartQuantity = 25,
            productsAndServicesCost = "37.77",
        ),
        intents = KmmCheckoutViewModel()
    )
}

/**
 * Lays out the toolbar, the scrolling middle area and the order button in one full-width column on
 * the background colour.
 */
@Composable
private fun ScreenContent(
    checkoutState: KmmCheckoutState?,
    intents: KmmCheckoutIntents?
) {
    val context = LocalContext.current
    Column(
        Modifier
            .background(FoundationsHolder.foundations.layers.background.colorLong)
            .fillMaxWidth()
            .wrapContentHeight()
    ){
        // The toolbar title is resolved with the current Android context, and the back arrow calls
        // closeScreen.
        WGToolbar(
            title = MR.strings.checkout_toolbar_title.getKmmString().toString(context = context),
            navType = WGToolbarNavType.BACK,
            onNavigationClick = { intents?.closeScreen() },
        )

        // weight(1f) gives this column all the height left after the toolbar and the sticky
        // button. That keeps the button pinned at the bottom while only the cards scroll.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 16.dp)
        ) {
            // The same ScrollState instance goes to DSQBoxWithShadow and to the verticalScroll
            // modifier below, so both see one scroll position. Creating separate states would
            // leave the box unaware of the scrolling.
            val scrollState = rememberScrollState()

            DSQBoxWithShadow(
                scrollState = scrollState
            ) {

                Column(
                    Modifier
                        .verticalScroll(scrollState)
                ) {
                    VerticalSpace(24)

                    ServiceInfo(checkoutState, intents)

                    VerticalSpace(32)


                    Text(
                        text = MR.strings.delivery_date_and_time.getKmmString().toString(context = context),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle(),
                    )

                    VerticalSpace(16)

                    // When the state is null, both texts become empty strings. A tap only calls
                    // openTimeslotBottomSheet; the sheet itself appears when the state's
                    // openTimeSlotBottomSheet flag turns true, as wired in CheckoutScreen.
                    TimeslotSelectionTile(
                        checkoutState?.dayOfDelivery ?: "",
                        checkoutState?.timeOfSlotDelivery ?: ""
                    ){
                        intents?.openTimeslotBottomSheet()
                    }

                    VerticalSpace(32)

                    Synopsis(
                        checkoutState = checkoutState,
                        intents = intents
                    )

                    VerticalSpace(24)


                    // taxId may be null when there is no invoice data. openInvoiceScreen opens the
                    // invoice form, and the trailing lambda passes the checkbox's new value
                    // straight to invoiceCheckboxClicked.
                    InvoiceTile(socialSecurityNumber = checkoutState?.invoiceData?.taxId, openInvoiceScreen = {
                        intents?.openInvoice()
                    }) {
                        intents?.invoiceCheckboxClicked(it)
                    }

                    VerticalSpace(16)

                    // This card uses the same shape, surface colour, one-dp g300 border and zero
                    // elevation as the ServiceInfo and Synopsis cards.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
                        color = FoundationsHolder.foundations.layers.surface.colorLong,
                        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
                        elevation = 0.dp,
                    ) {
                        // UserComment always receives an empty string here. Each edit flows out
                        // only through updateComment, and the typed text is not read back from the
                        // state.
                        UserComment(
                            comment = "",
                            onUpdate = {
                                intents?.updateComment(it)
                            },
                        )
                    }

                    VerticalSpace(32)

                }
            }

        }

        // The button sits outside the scrolling column, so it stays visible, and zIndex 2f draws
        // it above its siblings. It is enabled only when the state is non-null and
        // canCompleteOrder is true.
        StickyOrderButton(
            modifier = Modifier.zIndex(2f),
            totalQuantity = checkoutState?.totalCartQuantity,
            totalPriceString = checkoutState?.totalCostString,
            enabled = (checkoutState!=null && checkoutState.canCompleteOrder),
            arrowText = MR.strings.complete_order_button_text.getKmmString(),
            onClick = {
                intents?.proceed()
            }
        )

    }

}

/**
 * Card with a header row holding an edit icon, followed by three two-part lines for address,
 * payment and replacement option. Each line pairs a label2 label with a bodyReg value, both in
 * onSurfaceHigh.
 */
@Composable
private fun ServiceInfo(
    checkoutState: KmmCheckoutState?,
    intents: KmmCheckoutIntents?
) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp,
    ) {

        Column(
            Modifier.padding(16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = MR.strings.service_info.getKmmString().toString(context = context),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h5.toComposeStyle(),
                )

                Box(
                    modifier = Modifier.height(40.dp)
                ) {
                    // The edit icon calls openServicePreferencesEdit. Its fixed 40dp box keeps the
                    // header row height stable.
                    Icon(
                        imageVector = Icons.Filled.Edit,
                        contentDescription = "edit service info button",
                        modifier = Modifier
                            .clickableIf { intents?.openServicePreferencesEdit() }
                            .align(Alignment.Center),
                        tint = FoundationsHolder.foundations.layers.primary.colorLong
                    )
                }
            }

            VerticalSpace(16)

            Row {
                // Two segments render as one line, and the address carries a leading space so it
                // does not touch the title. For example, a title "Store" and an address "Main 10"
                // read as "Store Main 10".
                MultipleStyledText(
                    texts = arrayListOf(
                        checkoutState?.deliveryAddressOrShopTitle?.toString(context = context)
                            ?: "",
                        " ${checkoutState?.deliveryAddress ?: ""}"
                    ),
                    styles = arrayListOf(
                        FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
                        FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    ),
                    colors = arrayListOf(
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    ),
                )
            }

            VerticalSpace(8)

            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The payment value is chosen in order. A paymentType equal to CASH.type shows
                // payment_upon_delivery. Otherwise, useNewPaymentCard == true shows with_new_card.
                // Otherwise it shows the card scheme followed by the masked digits from
                // cardsLastDigitsMasked. With no selected card, both parts fall back to empty
                // strings and the value is just two spaces.
                MultipleStyledText(
                    texts = arrayListOf(
                        MR.strings.payment_method.getKmmString().toString(context = context),
                        if (checkoutState?.paymentType == PaymentTypeEnum.CASH.type) " " + MR.strings.payment_upon_delivery.getKmmString()
                            .toString(context = context) else {
                            if (checkoutState != null && checkoutState.useNewPaymentCard == true) " " + MR.strings.with_new_card.getKmmString()
                                .toString(context = context) else " ${checkoutState?.selectedPaymentCardModel?.cardScheme ?: ""} ${
                                checkoutState?.selectedPaymentCardModel?.maskedNumber.cardsLastDigitsMasked ?: ""
                            }"
                        }
                    ),
                    styles = arrayListOf(
                        FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
                        FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    ),
                    colors = arrayListOf(
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    ),
                )
            }

            VerticalSpace(8)

            // A null state or an unset option falls back to PHONE's name, so this line is never
            // blank.
            val replacementOptionName = checkoutState?.selectedReplacementOption?.replacementOptionName ?: RemoteConfig.ReplacementOptionType.PHONE.replacementOptionName
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MultipleStyledText(
                    texts = arrayListOf(
                        MR.strings.replacement_method.getKmmString().toString(context = context),
                        " $replacementOptionName",
                    ),
                    styles = arrayListOf(
                        FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
                        FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                    ),
                    colors = arrayListOf(
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    ),
                )
            }


        }
    }
}

/**
 * Summary card with the title, the cost breakdown from SynopsisView, the final cost row and the
 * coupon field. Each boolean flag is compared with == true, so a null state or field counts as
 * false and hides the related row or checkbox.
 */
@Composable
private fun Synopsis(
    checkoutState: KmmCheckoutState?,
    intents: KmmCheckoutIntents?
) {
    val context = LocalContext.current

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp,
    ) {
        Column(
            Modifier.padding(16.dp)
        ) {
            Text(
                text = MR.strings.order_synopsis.getKmmString().toString(context = context),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
            )

            VerticalSpace(20)

            // Cost strings default to empty when missing. Intents are passed through unchanged, so
            // SynopsisView reports its actions to the same handler as the rest of the screen.
            SynopsisView(
                intents = intents,
                productsAndServicesCost = checkoutState?.productsAndServicesCostString
                    ?: "",
                discountAmount = checkoutState?.discountAmountString
                    ?: "",
                bagsCostText = checkoutState?.pricePerBag
                    ?: "",
                showDiscount = checkoutState?.hasDiscount==true,
                usePlasticBags = checkoutState?.wantsBags==true,
                pointsRedeemed = checkoutState?.wantsToRedeemPoints==true,
                showRedeemPoints = checkoutState?.showRedeemPointsCheckbox == true

            )

            VerticalSpace(16)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = MR.strings.final_cost.getKmmString().toString(context = context),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                )
                // This is the same totalCostString that the sticky order button shows, so both
                // totals always match.
                Text(
                    text = checkoutState?.totalCostString
                        ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
                )
            }

            VerticalSpace(16)

            // Each keystroke goes to onCouponChange, and onCheck calls checkCoupon. The outcome
            // returns only through couponSuccessText or couponErrorText in the state.
            CouponInputField(
                helperText = checkoutState?.couponSuccessText,
                errorText = checkoutState?.couponErrorText,
                onChange = {
                   intents?.onCouponChange(it)
                },
                onCheck = {
                   intents?.checkCoupon()
                }
            )

        }
    }
}
