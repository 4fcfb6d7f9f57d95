/*
 * Draws a clickable category tile with an image strip on top and a centred title beneath, both
 * sized from a CategoryTileSize. The composable picks the tile box and the image height from the
 * size value and lays them out in a fixed-size Column. The title box then takes whatever height
 * the image leaves. A tap hands the tile's id, possibly null, back to the caller's onClick. The
 * preview stacks two BIG tiles to compare a long title with a short one.
 */
package gr.valdato.wave_grocery.customViews.categoryTile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory.getShimmerBrush
import selnovo.atoms.ImageSource

@Composable
fun CategoryTileV2(
    id: String?,
    title: String?,
    imageUrl: String?,
    size: CategoryTileSize,
    onClick: (String?) -> Unit,
) {
    // Outer box of the whole tile for each size; e.g. SMALL is 139 dp wide and 147 dp tall.
    val imageSize = remember {
        when (size) {
            CategoryTileSize.SMALL -> DpSize(139.dp, 147.dp)
            CategoryTileSize.MEDIUM -> DpSize(168.dp, 177.dp)
            CategoryTileSize.BIG -> DpSize(171.dp, 180.dp)
        }
    }
    // Height of the image strip only; each size's tile height minus this leaves 36 dp for the
    // title, e.g. SMALL 147 − 111 = 36 and BIG 180 − 144 = 36.
    val height = remember {
        when (size) {
            CategoryTileSize.SMALL -> 111.dp
            CategoryTileSize.MEDIUM -> 141.dp
            CategoryTileSize.BIG -> 144.dp
        }
    }
    // The click wrapper is remembered with onClick and id as keys, so a new lambda is built only
    // when either changes; id is passed through even when null.
    Column(
        modifier = Modifier
            .size(imageSize)
            .clickableIf(onClick = remember(onClick,id) { { onClick(id) } }),
    ) {
        // A null imageUrl becomes an empty ImageSource; Crop fills the full width at the chosen
        // height and trims whatever overflows.
        WGImage(
            imageSource = ImageSource(imageUrl ?: ""),
            contentDescription = title,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),

            loadingView = { _, _ ->
                // Shimmer shown while the image is not available
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(getShimmerBrush())
                )
            },
            contentScale = ContentScale.Crop,
        )

        // weight(1f) gives this box the Column's remaining height, the 36 dp left under the image,
        // and centres the title inside it.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center
        ) {

            // A null title shows as empty text; longer titles wrap to at most two lines and end
            // with an ellipsis.
            Text(
                text = title ?: "",
                modifier = Modifier.wrapContentHeight().padding(horizontal = 8.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
            )
        }
    }
}

@Preview
@Composable
fun CategoryTileV2Preview() {
    Column(
        modifier = Modifier,
    ) {

        // This title is long enough to exercise the two-line limit, while the second tile's
        // shorter title fits more easily.
        CategoryTileV2(
            id = "1",
            title = "Πολύ Μεγάλο Όνομα Κατηγορίας 1",
            imageUrl = "https://source.unsplash.com/random/200x200",
            size = CategoryTileSize.BIG,
            onClick = { },
        )
        VerticalSpace(16)
        CategoryTileV2(
            id = "2",
            title = "Όνομα Κατηγορίας 2",
            imageUrl = "https://source.unsplash.com/random/200x200",
            size = CategoryTileSize.BIG,
            onClick = { },
        )
    }
}
