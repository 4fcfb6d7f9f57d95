package gr.valdato.wave_grocery.order.checkout

import a1.a_2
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
import c1.n_2
import designsystem.foundations
import extensions.clickableIf

@Composable
fun TimeslotSelectionTile(
    title:String,
    subTitle: String,
    onTap: () -> Unit
) {
    // Height is fixed at 54dp. With 8dp vertical padding, the two text lines share 38dp, so larger
    // text styles get clipped instead of growing the tile.
    Surface(
        modifier = Modifier.fillMaxWidth().height(54.dp),
        shape = RoundedCornerShape(foundations.theme.cornerRadius.dp),
        color = foundations.theme.surface.color,
        border = BorderStroke(1.dp, foundations.theme.outline.color),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.wrapContentHeight().fillMaxWidth().clickableIf { onTap() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the width left after the 44dp icon box, so long titles
            // stop before the icon.
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    color = foundations.theme.textPrimary.color,
                    style = foundations.typography.body.bold,
                )
                Text(
                    text = subTitle,
                    color = foundations.theme.textSecondary.color,
                    style = foundations.typography.caption.bold,
                )
            }
            // The icon box has its own tap handler, so taps on the icon also call onTap.
            Box(modifier = Modifier.width(44.dp).clickableIf { onTap() }) {
                Icon(
                    imageVector = n_2.a(a_2.b_2),
                    "open timeslot picker",
                    modifier = Modifier.align(Alignment.Center),
                    tint = foundations.theme.textPrimary.color
                )
            }
        }
    }
}
