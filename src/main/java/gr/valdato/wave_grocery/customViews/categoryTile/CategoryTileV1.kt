/*
 * Draws a tappable category card in Compose: an elevated, rounded Surface whose size comes from
 * CategoryTileSize, holding a Column with a cropped image on top and the centered name below it.
 * The size enum picks both the card's DpSize and the image height, so the name's band is whatever
 * height is left between them. The tap lambda passes the tile's id to onClick, so the caller
 * learns which tile was chosen. A preview stacks two BIG tiles.
 */
package gr.valdato.wave_grocery.customViews.categoryTile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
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
import selnovo.atoms.ImageSource

@Composable
fun CategoryTileV1(
    id: String,
    name: String?,
    imageUrl: String?,
    size: CategoryTileSize,
    onClick: (id: String) -> Unit,
) {
    /*-- Compute UI sizes based on provided enum --*/
    val dpSize = remember {
        // The remember call has no keys, so the value from the first composition is kept even if a
        // later recomposition passes a different size. For example, SMALL gives a 139 by 147 dp
        // card.
        when (size) {
            CategoryTileSize.SMALL -> {
                DpSize(139.dp, 147.dp)
            }
            CategoryTileSize.MEDIUM -> {
                DpSize(168.dp, 177.dp)
            }
            CategoryTileSize.BIG -> {
                DpSize(171.dp, 180.dp)
            }
        }
    }

    // The card height minus the image height leaves 36 dp for the name at every size: 147−111,
    // 177−141 and 180−144. This is also remembered without keys.
    val imageHeight = remember {
        when (size) {
            CategoryTileSize.SMALL -> 111.dp
            CategoryTileSize.MEDIUM -> 141.dp
            CategoryTileSize.BIG -> 144.dp
        }
    }
    // The lambda captures id, so one onClick can serve many tiles and still tell them apart.
    val modifier = Modifier
        .size(dpSize)
        .clickableIf(onClick = {
            onClick(id)
        })

    // Colors, corner radius and elevation come from FoundationsHolder theme values, not fixed
    // numbers.
    Surface(
        color = FoundationsHolder.foundations.layers.background.colorLong,
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The inner Surface has zero elevation and the same corner shape, so the image is
            // clipped to the card's rounded corners without a second shadow. It fills the width at
            // the chosen image height.
            Surface(
                color = FoundationsHolder.foundations.layers.background.colorLong,
                shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
                elevation = 0.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageHeight)
            ) {
                // A null imageUrl becomes an empty source through orEmpty(). A spinner shows while
                // the image loads, and Crop fills the box by trimming overflow.
                WGImage(
                    imageSource = ImageSource(imageUrl.orEmpty()),
                    contentDescription = name,
                    // Modifier use to change the height,width of the image
                    modifier = Modifier
                        .fillMaxSize(),
                    loadingView = { _, _ ->
                       CircularProgressIndicator()
                    },
                    contentScale = ContentScale.Crop,
                )
            }
            // weight(1f) gives this Box the Column height left under the image, which is 36 dp.
            // The name is centered there, is capped at two lines with an ellipsis, and shows empty
            // for a null name.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f), contentAlignment = Alignment.Center){
                Text(text = name.orEmpty(),
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp)
                   ,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
        }

    }
}

@Preview
@Composable
fun CategoryTileV1Preview() {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One long name and one short name at BIG size show both the ellipsis cut-off and normal
        // text.
        val size = CategoryTileSize.BIG
        CategoryTileV1(id = "1",
            name = "Πολύ Μεγάλο Όνομα Κατηγορίας 1", imageUrl = "https://source.unsplash.com/random/200x200", size = size) {}
        VerticalSpace(16)
        CategoryTileV1(id = "2",
            name = "Όνομα Κατηγορίας 2", imageUrl = "https://source.unsplash.com/random/200x200", size = size) {}
    }

}
