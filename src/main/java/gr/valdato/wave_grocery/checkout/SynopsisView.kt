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
import icons.IconResources
import app.ui.extensions.VerticalSpace
import vectors.Bags
import vectors.Discounts
import vectors.ProductsAndServices
import vectors.RedeemPoints

/**
 * Each preview shows a different combination of the optional discount and redeem-points tiles.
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
 * Stateless summary of the checkout. Amounts and the bag cost arrive as text the caller has
 * already formatted, and the switch states come from the caller. Every user action goes through
 * intents. When intents is null, taps and toggles do nothing.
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
        // The callback is remembered per intents, so recomposition reuses the same lambda until a
        // different intents instance is passed.
        OrderSynopsisTile(
            leftIcon = IconResources.Default.ProductsAndServices,
            text = getKmmString(MR.strings.products_and_services_cost).toString(LocalContext.current),
            subtitle = null,
            isEditable = true,
            rightText = productsAndServicesCost,
            onEditableTextClick = remember(intents) {
                { intents?.openTotalCostSummary() }
            },
            onSwitchClick = null,
        )
        // The spacer sits inside the condition, so a hidden tile leaves no empty gap.
        if (showDiscount) {
            VerticalSpace(4)
            OrderSynopsisTile(
                leftIcon = IconResources.Default.Discounts,
                text = getKmmString(MR.strings.discounts_and_offers).toString(LocalContext.current),
                subtitle = null,
                isEditable = true,
                rightText = discountAmount,
                rightTextColor = FoundationsHolder.foundations.layers.secondary.colorLong,
                onEditableTextClick = remember(intents) {
                    { intents?.openDiscountSummary() }
                },
                onSwitchClick = null,
            )
        }
        VerticalSpace(4)
        // This tile shows a switch instead of a right-hand amount. The switch only reports the new
        // checked value to intents. Its displayed state changes only when the caller passes a new
        // usePlasticBags.
        OrderSynopsisTile(
            leftIcon = IconResources.Default.Bags,
            text = getKmmString(MR.strings.bags).toString(LocalContext.current),
            subtitle = bagsCostText,
            isEditable = false,
            rightText = null,
            onEditableTextClick = null,
            switchChecked = usePlasticBags,
            onSwitchClick = remember(intents) {
                { intents?.checkedBags(it) }
            },
        )
        // The spacer is inside the condition for the same reason as the discount tile.
        if (showRedeemPoints) {
            VerticalSpace(4)
            OrderSynopsisTile(
                leftIcon = IconResources.Default.RedeemPoints,
                text = getKmmString(MR.strings.redeem_points).toString(LocalContext.current),
                subtitle = null,
                isEditable = false,
                rightText = null,
                onEditableTextClick = null,
                switchChecked = pointsRedeemed,
                onSwitchClick = remember(intents) {
                    { intents?.checkedPointsRedemption(it) }
                },
            )
        }
    }
}
