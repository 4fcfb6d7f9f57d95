/*
 * Renders a bottom sheet that lists cost or discount rows, followed by a total row, beneath a
 * close icon, a centered brand icon and a title. The caller supplies the title, the rows and an
 * already formatted total string. The sheet does no arithmetic and only displays the strings it
 * receives. Every row, including the total, is drawn by CostOrDiscountTile, and the row type
 * decides how each one is styled. Two previews feed it sample cost and discount data.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.order.checkout.DiscountOrCostEnum
import gr.valdato.kmmsharedmodule.logic.order.checkout.DiscountOrCostUIModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.ui.extensions.VerticalSpace as VerticalSpacer
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

/**
 * All data inputs are nullable. A null title shows empty text, a null list leaves only the total
 * row, and a null total is passed to the total tile as null.
 */
@Composable
fun CostsOrDiscountsBottomSheet(
    title: StringDesc?,
    list: ArrayList<DiscountOrCostUIModel>?,
    total: String?,
    closeAction: () -> Unit
) {
    // The context is needed to turn each StringDesc into a platform string, for the title, every
    // row name and the total label.
    val context = LocalContext.current
    val columnModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(FoundationsHolder.foundations.layers.background.colorLong)

    Column(columnModifier) {
        VerticalSpacer(8)
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The close icon is pinned to the end edge, and its tap handler calls closeAction.
            // Hiding the sheet is left to whatever the caller does in that lambda.
            WGImage(
                imageSource = ImageSource(R.drawable.bottomsheet_close),
                contentDescription = "close bottomsheet",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .clickableIf { closeAction() }
            )
        }
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            WGImage(
                imageSource = ImageSource(R.mipmap.ic_launcher),
                contentDescription = "brand icon",
                modifier = Modifier.align(Alignment.Center)
            )
        }

        VerticalSpacer(12)
        // When the title is null, an empty String() is used so that Text still gets a non-null
        // value.
        Text(
            text = title?.toString(context) ?: String(),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
        )
        VerticalSpacer(24)
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp)
        ) {
            // Rows appear in list order. A row whose type is null is drawn as COST, so a discount
            // missing its type would be styled like a cost. A null name reaches the tile as a null
            // title.
            list?.forEach {
                CostOrDiscountTile(
                    title = it.name?.toString(context),
                    value = it.price,
                    discountOrCostEnum = it.type ?: DiscountOrCostEnum.COST
                )
            }
            VerticalSpacer(8)
            // The total row is drawn last even when the list is null or empty. Its label comes
            // from the shared total string resource, and its type is TOTAL.
            CostOrDiscountTile(
                title = getKmmString(
                    MR.strings.total
                ).toString(context),
                value = total,
                discountOrCostEnum = DiscountOrCostEnum.TOTAL,
            )

            VerticalSpacer(24)
        }
    }
}

/**
 * Preview with three cost rows. The total is a literal string, not derived from the row prices.
 */
@Preview
@Composable
private fun costsPreview() {
    CostsOrDiscountsBottomSheet(
        title = getKmmString("\u03a0\u03c1\u03bf\u03ca\u03cc\u03bd\u03c4\u03b1 \u03ba\u03b1\u03b9 \u03b5\u03c0\u03b9\u03b2\u03b1\u03c1\u03cd\u03bd\u03c3\u03b5\u03b9\u03c2"),
        list = arrayListOf(
            DiscountOrCostUIModel().apply {
                name = getKmmString("\u0391\u03be\u03af\u03b1 \u03c0\u03c1\u03bf\u03ca\u03cc\u03bd\u03c4\u03c9\u03bd")
                price = "34,60€"
            },
            DiscountOrCostUIModel().apply {
                name = getKmmString("\u039c\u03b5\u03c4\u03b1\u03c6\u03bf\u03c1\u03b9\u03ba\u03ac")
                price = "5,00€"
            },
            DiscountOrCostUIModel().apply {
                name = getKmmString("\u0392\u03b9\u03bf\u03b4\u03b9\u03b1\u03c3\u03c0\u03ce\u03bc\u03b5\u03bd\u03b5\u03c2 \u03a3\u03b1\u03ba\u03bf\u03cd\u03bb\u03b5\u03c2")
                price = "0,40€"
            },
        ),
        total = "33,00",
        closeAction = {}
    )
}

/**
 * Preview with negative discount prices, again with a literal total that the sheet shows
 * unchanged.
 */
@Preview
@Composable
private fun discountsPreview() {
    CostsOrDiscountsBottomSheet(
        title = getKmmString("\u0395\u03ba\u03c0\u03c4\u03ce\u03c3\u03b5\u03b9\u03c2 \u03ba\u03b1\u03b9 \u03c0\u03c1\u03bf\u03c3\u03c6\u03bf\u03c1\u03ad\u03c2"),
        list = arrayListOf(
            DiscountOrCostUIModel().apply {
                name = getKmmString("\u0388\u03ba\u03c0\u03c4\u03c9\u03c3\u03b7 \u03b1\u03c0\u03cc \u03c0\u03c1\u03bf\u03c3\u03c6\u03bf\u03c1\u03ad\u03c2")
                price = "-7,20€"
            },
            DiscountOrCostUIModel().apply {
                name = getKmmString("v")
                price = "-4,10€"
            }
        ),
        total = "13.40€",
        closeAction = {}
    )
}
