/*
 * Renders the checkout summary as a column of tiles: a products-and-services cost tile, an
 * optional discount tile, a bags checkbox tile and an optional points-redemption checkbox tile.
 * Every amount and flag arrives from the caller as a ready string or boolean, and user actions go
 * to the nullable KmmCheckoutIntents. With null intents the view still renders, but taps and
 * checkbox changes do nothing. Three previews cover the combinations of optional tiles, each with
 * a new KmmCheckoutViewModel.
 */
package gr.valdato.wave_grocery.checkout

import app.foundations.FoundationsHolder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutIntents
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.wave_grocery.order.checkout.OrderSynopsisTile
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material.icons.rounded.Redeem
import androidx.compose.material.icons.rounded.ShoppingBag
import androidx.compose.material.icons.rounded.ShoppingCart
import app.ui.extensions.VerticalSpace

/**
 * Shows every tile: discount and redeem-points are both visible, bags are checked and points are
 * unchecked.
 */
@Preview
@Composable
private fun Preview() {
    SynopsisView(
        intents = KmmCheckoutViewModel(),
        productsAndServicesCost = "34,60€",
        discountAmount = "1,60€",
        bagsCostText = "€0,09/σακούλα",
        showRedeemPoints = true,
        usePlasticBags = true,
        pointsRedeemed = false,
        showDiscount = true,
    )
}

/**
 * Hides the redeem-points tile but keeps the discount tile, which shows a zero discount amount.
 */
@Preview
@Composable
private fun NoRedeemPointsPreview() {
    SynopsisView(
        intents = KmmCheckoutViewModel(),
        productsAndServicesCost = "34,60€",
        discountAmount = "0,00€",
        bagsCostText = "€0,09/σακούλα",
        showRedeemPoints = false,
        usePlasticBags = true,
        pointsRedeemed = false,
        showDiscount = true,
    )
}

/**
 * Hides the discount tile, so the discountAmount string it passes is never displayed.
 */
@Preview
@Composable
private fun NoDiscountPreview() {
    SynopsisView(
        intents = KmmCheckoutViewModel(),
        productsAndServicesCost = "34,60€",
        discountAmount = "0,00€",
        bagsCostText = "€0,09/σακούλα",
        showRedeemPoints = true,
        usePlasticBags = true,
        pointsRedeemed = false,
        showDiscount = false,
    )
}

/**
 * The cost strings are shown exactly as given, with no formatting here. The checkbox states come
 * from the caller, and this view only reports changes back.
 */
@Composable
fun SynopsisView(
    intents: KmmCheckoutIntents?,
    productsAndServicesCost: String,
    discountAmount: String,
    bagsCostText: String,
    showDiscount: Boolean,
    usePlasticBags: Boolean,
    pointsRedeemed: Boolean,
    showRedeemPoints: Boolean,
) {
    Column(
        modifier = Modifier.background(FoundationsHolder.foundations.layers.background.colorLong),
    ) {
        // Each callback is wrapped in remember keyed on intents, so the lambda is rebuilt only
        // when a different intents instance is passed. With null intents, the safe call makes a
        // click do nothing.
        OrderSynopsisTile(
            startImageVector = Icons.Rounded.ShoppingCart,
            text = getKmmString(MR.strings.products_and_services_cost).toString(LocalContext.current),
            subtitle = null,
            isEditable = true,
            endText = productsAndServicesCost,
            onClick = remember(intents) {
                { intents?.openTotalCostSummary() }
            },
            onCheckedChange = null,
        )
        // The 4-unit spacer sits inside each optional branch, so a hidden tile leaves no extra
        // gap.
        if (showDiscount) {
            VerticalSpace(4)
            OrderSynopsisTile(
                startImageVector = Icons.Rounded.LocalOffer,
                text = getKmmString(MR.strings.discounts_and_offers).toString(LocalContext.current),
                subtitle = null,
                isEditable = true,
                endText = discountAmount,
                endTextColor = FoundationsHolder.foundations.layers.secondary.colorLong,
                onClick = remember(intents) {
                    { intents?.openDiscountSummary() }
                },
                onCheckedChange = null,
            )
        }
        VerticalSpace(4)
        // The bags tile has no click action. Its checkbox passes the new checked value to
        // checkedBags, and the caller must supply the updated usePlasticBags for the box to
        // change.
        OrderSynopsisTile(
            startImageVector = Icons.Rounded.ShoppingBag,
            text = getKmmString(MR.strings.bags).toString(LocalContext.current),
            subtitle = bagsCostText,
            isEditable = false,
            endText = null,
            onClick = null,
            showCheckBox = usePlasticBags,
            onCheckedChange = remember(intents) {
                { intents?.checkedBags(it) }
            },
        )
        // The points tile works like the bags tile, but it forwards the checkbox value to
        // checkedPointsRedemption and appears only when the caller sets showRedeemPoints.
        if (showRedeemPoints) {
            VerticalSpace(4)
            OrderSynopsisTile(
                startImageVector = Icons.Rounded.Redeem,
                text = getKmmString(MR.strings.redeem_points).toString(LocalContext.current),
                subtitle = null,
                isEditable = false,
                endText = null,
                onClick = null,
                showCheckBox = pointsRedeemed,
                onCheckedChange = remember(intents) {
                    { intents?.checkedPointsRedemption(it) }
                },
            )
        }
    }
}
