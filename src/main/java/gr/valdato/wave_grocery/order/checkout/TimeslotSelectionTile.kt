/*
 * Draws one tappable checkout row with a title, a subtitle under it and a trailing arrow, and
 * reports taps through onTap. Corner radius, colors and text styles all come from
 * FoundationsHolder.foundations, so the tile follows whatever values that holder supplies. The
 * caller owns what a tap does, since the tile keeps no state of its own.
 */
package gr.valdato.wave_grocery.order.checkout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowRight

@Composable
fun TimeslotSelectionTile(
    title:String,
    subTitle: String,
    onTap: () -> Unit
) {
    // The tile is fixed at 54dp tall, and the 1dp border with zero elevation sets it apart from
    // the background instead of a shadow, so both text lines must fit inside that height.
    Surface(
        modifier = Modifier.fillMaxWidth().height(54.dp),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp,
    ) {
        // The whole row passes onTap to clickableIf, so a tap anywhere on the texts leads to the
        // same callback as the arrow.
        Row(
            modifier = Modifier.wrapContentHeight().fillMaxWidth().clickableIf { onTap() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because of weight(1f), the column takes whatever width remains after the fixed 44dp
            // arrow box, so long titles are squeezed instead of pushing the arrow off the tile.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                )
                Text(
                    text = subTitle,
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.assistiveBold.toComposeStyle(),
                )
            }
            // The arrow box also passes onTap to clickableIf, and its fixed 44dp width reserves
            // the trailing space that the weighted column leaves free.
            Box(modifier = Modifier.width(44.dp).clickableIf { onTap() }) {
                // The second positional argument is the content description that accessibility
                // services read for the arrow.
                Icon(
                    imageVector = Icons.Outlined.KeyboardArrowRight,
                    "open timeslot picker",
                    modifier = Modifier.align(Alignment.Center),
                    tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )
            }
        }
    }
}
