/*
 * Draws a product card with a fixed height of 60 dp, a rounded border and no elevation. The card
 * holds a Row with a square image slot on the left and two stacked text lines beside it. All
 * colours, text styles and the corner shape come from the shared FoundationsHolder theme and the
 * primary button style. Every parameter is nullable, and a null never stops the tile from
 * rendering.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productDetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valdato.selnovo.atoms.button.RADButtonStyle

import gr.valdato.wave_grocery.customViews.WGImage

import selnovo.atoms.ImageSource

import androidx.compose.ui.Alignment

import androidx.compose.ui.layout.ContentScale

import app.ui.extensions.HorizontalSpace

import app.foundations.FoundationsHolder
import app.foundations.RadCorners

@Composable
fun OfferProductTile(
    imageUrl: String?,
    productName: String?,
    productSubTitle: String?
) {
    // The border uses the g300 colour at half alpha, and elevation is zero, so only this outline
    // separates the card from what is behind it.
    Surface(
        modifier = Modifier.fillMaxWidth().height(
            60.dp
        ),
        shape = RADButtonStyle.primaryStyle.cornerRadius.getRoundedCornerShape(),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(
            1.dp,
            FoundationsHolder.foundations.layers.g300.colorLong.copy(
                alpha = 0.5f
            )
        ),
        elevation = 0.dp
    ) {
        // Both columns start at the top, and the text column centres its own lines vertically
        // instead.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The slot is 60 dp square, the same as the card height, so the image fills the full
            // height of the card as a square.
            Column(
                modifier = Modifier.size(
                    60.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // FillBounds stretches the image to the square slot without keeping its aspect
                // ratio.
                WGImage(
                    imageSource = imageUrl?.let {
                        // This wrapper is built only when imageUrl is non-null; otherwise
                        // imageSource is passed as null.
                        ImageSource(it)
                    },
                    contentScale = ContentScale.FillBounds,
                    contentDescription = "product Image",
                    modifier = Modifier.fillMaxSize(),
                )
            }
            HorizontalSpace(4)
            // This column fills whatever space the Row leaves after the image and the spacer.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // A null name becomes an empty string, so the Text is still laid out.
                Text(
                    text = productName ?: "",
                    style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )

                // The subtitle uses the lower-emphasis colour, which sets it apart from the name
                // above it.
                Text(
                    text = productSubTitle ?: "",
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
                )
            }
        }
    }
}

/**
 * Calls the tile with fixed sample arguments so its layout can be checked in isolation.
 */
@Composable
private fun OfferProductTilePreview() {
    OfferProductTile(
        "https://images.example/offers/RUFFLES.jpeg",
        "REGGIANO Παρμεζάνα",
        "Μαλακτικό 60μεζ"
    )

}
