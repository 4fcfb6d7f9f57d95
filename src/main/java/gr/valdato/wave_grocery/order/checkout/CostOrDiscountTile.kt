/*
 * Draws one line of an order's cost summary, with the title on the left and the value
 * right-aligned on the right. DiscountOrCostEnum picks the styling. TOTAL uses the h5 style for
 * both texts and draws no divider. DISCOUNT colours the value with the secondary layer. COST, the
 * default, uses label2 and bodyBold. The previews render each kind and a stacked summary ending in
 * a total.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.order.checkout.DiscountOrCostEnum
import gr.valdato.wave_grocery.customViews.Separator
import app.ui.extensions.VerticalSpace

@Composable
fun CostOrDiscountTile(
    title: String?,
    value: String?,
    discountOrCostEnum: DiscountOrCostEnum = DiscountOrCostEnum.COST
) {
    // Only TOTAL gets the larger h5 title; both COST and DISCOUNT use label2.
    val titleTypography = if (discountOrCostEnum == DiscountOrCostEnum.TOTAL) {
        FoundationsHolder.foundations.textStyles.h5.toComposeStyle()
    } else {
        FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
    }

    val valueTypography = if (discountOrCostEnum == DiscountOrCostEnum.TOTAL) {
        FoundationsHolder.foundations.textStyles.h5.toComposeStyle()
    } else {
        FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
    }

    // Colour depends only on DISCOUNT. TOTAL and COST share onSurfaceHigh, so a total is set apart
    // by size, not colour.
    val valueColor = if (discountOrCostEnum == DiscountOrCostEnum.DISCOUNT) {
        FoundationsHolder.foundations.layers.secondary.colorLong
    } else {
        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
    }

    Column(
        Modifier
            .background(color = FoundationsHolder.foundations.layers.background.colorLong)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 8.dp), horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title.orEmpty(),
                style = titleTypography,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            )

            // Since the Box comes after the title in the Row and fills the maximum width, it takes
            // whatever width the title leaves. CenterEnd then pins the value to the right edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // A null value renders as empty text, so the row still keeps its height.
                Text(
                    text = value.orEmpty(),
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = valueTypography,
                    color = valueColor
                )
            }
        }
        // A divider follows every COST or DISCOUNT row. A TOTAL row is meant to close the list and
        // gets none.
        if (discountOrCostEnum != DiscountOrCostEnum.TOTAL) {
            Separator(1, horizontalPadding = 0.dp)
        }
    }
}

/**
 * Each single-row preview shows one enum case with a sample label and amount, for checking its
 * typography and colour.
 */
@Preview(showBackground = true)
@Composable
private fun Preview1() {
    CostOrDiscountTile(
        "Αξία προϊόντων",
        "34,60€",
        DiscountOrCostEnum.COST
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview2() {
    CostOrDiscountTile(
        "Έκπτωση από προσφορές",
        "34,60€",
        DiscountOrCostEnum.DISCOUNT
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview3() {
    CostOrDiscountTile(
        "Σύνολο",
        "33.00€",
        DiscountOrCostEnum.TOTAL
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview4() {
    // Mirrors a full summary: three COST rows, each ending in a divider, then a gap and a TOTAL
    // row without one.
    Column(
        Modifier
            .background(color = FoundationsHolder.foundations.layers.background.colorLong)
    ) {
        CostOrDiscountTile(
            "Αξία προϊόντων",
            "34,60€",
            DiscountOrCostEnum.COST
        )
        CostOrDiscountTile(
            "Μεταφορικά",
            "5,00€",
            DiscountOrCostEnum.COST
        )
        CostOrDiscountTile(
            "Βιοδιασπώμενες Σακούλες",
            "0,40€",
            DiscountOrCostEnum.COST
        )
        VerticalSpace(8)
        CostOrDiscountTile(
            "Σύνολο",
            "33.00€",
            DiscountOrCostEnum.TOTAL
        )
        VerticalSpace(24)
    }
}
