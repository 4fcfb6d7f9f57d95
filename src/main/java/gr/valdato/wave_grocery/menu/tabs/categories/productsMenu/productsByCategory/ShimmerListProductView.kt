/*
 * Draws a placeholder card in the shape of a product list row. ShimmerListProductView gets one
 * brush from getShimmerBrush and hands it to every block: the image square, the title bar, the
 * price bar and the disabled button. The layout is an image column beside a text column, spaced by
 * the two dp constants. The private preview stacks six such cards in a LazyColumn with 12 dp gaps.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder
import app.foundations.RadCorners
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.RADComposeButton

/**
 * Gap in dp between the title bar and the price bar. VERTICAL_SPACE below is the 8 dp gap used
 * above the title, below the price bar and as the optional top padding.
 */
private const val PRICE_VERTICAL_SPACE = 20
private const val VERTICAL_SPACE = 8

@Preview
@Composable
private fun Preview() {
    // Item keys are the fixed strings "0" to "5", so any item added here needs a key that is not
    // already used.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {

        item("0") {
            ShimmerListProductView(false)
        }
        item("1") {
            ShimmerListProductView(false)
        }
        item("2") {
            ShimmerListProductView(false)
        }
        item("3") {
            ShimmerListProductView(false)
        }
        item("4") {
            ShimmerListProductView(false)
        }
        item("5") {
            ShimmerListProductView(false)
        }
    }
}

@Composable
fun ShimmerListProductView(withTopSpacing: Boolean) {
    // Read once per call and shared by all placeholder blocks below, so they all paint with the
    // same brush.
    val shimmerColor = getShimmerBrush()
    // Flat card with zero elevation and a 1 dp border in the g300 layer colour at half alpha. Its
    // corners reuse the primary button style's radius. With withTopSpacing false, the card gets no
    // top padding.
    Card(
        modifier = if (withTopSpacing) Modifier.padding(top = VERTICAL_SPACE.dp) else Modifier,
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        border = BorderStroke(
            width = 1.dp,
            color = FoundationsHolder.foundations.layers.g300.colorLong.copy(alpha = 0.5f),
        ),
        elevation = 0.dp,
    ) {
        // The padding comes before the width, so the content itself is 358 dp wide. The 118 dp
        // image plus the 8 dp gap leaves 232 dp for the text column.
        Row(
            modifier = Modifier
                .padding(8.dp)
                .fillMaxHeight()
                .width(358.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ShimmeringProductImageContainer(shimmerColor)
            }

            HorizontalSpace(8)

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                VerticalSpace(VERTICAL_SPACE)

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The title placeholder is 184 dp wide, so it fits inside the 232 dp text
                    // column.
                    Box(
                        modifier = Modifier
                            .width(184.dp)
                            .height(32.dp)
                            .background(shimmerColor)
                    )
                }

                VerticalSpace(PRICE_VERTICAL_SPACE)

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Unlike the title bar, the price bar fills the full text column width.
                    Box(
                        modifier = Modifier
                            .height(20.dp)
                            .fillMaxWidth()
                            .background(shimmerColor)
                    )
                }

                // The button after this gap is disabled, has empty text and a no-op click, so it
                // only shows the shimmer brush at the foundations' small height.
                VerticalSpace(VERTICAL_SPACE)

                // button
                RADComposeButton(
                    size = ButtonSize.Small,
                    type = ButtonType.Primary,
                    modifier = Modifier
                        .height(FoundationsHolder.foundations.layers.heightSmall.dp)
                        .background(shimmerColor),
                    enabled = false,
                    onClick = {  },
                    text = "",
                )
            }
        }

    }
}

@Composable
private fun ShimmeringProductImageContainer(shimmerColor: Brush) {
    // The outer 118 dp box holds an inner box of the same size that paints the brush, which fixes
    // the image column's footprint.
    Box(
        modifier = Modifier
            .size(118.dp)
    ) {
        Box(
            modifier = Modifier
                .size(118.dp)
                .background(shimmerColor)
        )
    }
}
