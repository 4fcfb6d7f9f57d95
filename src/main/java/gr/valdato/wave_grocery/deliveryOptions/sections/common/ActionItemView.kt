/*
 * Draws a tappable card with a 24 dp icon above a title of at most two lines. Both are centred and
 * tinted with the theme's onSurfaceHigh colour. The corner radius, background colour and text
 * style all come from FoundationsHolder.foundations, so the card follows the shared design values.
 */
package gr.valdato.wave_grocery.deliveryOptions.sections.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource
import app.ui.extensions.clickableIf

@Composable
fun ActionItemView(imageModel: ImageSource, title: String, height: Dp = 112.dp, onSelect: () -> Unit) {

    Surface(
        modifier = Modifier.clickableIf { onSelect.invoke() },
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong
    ) {
        Box(
            modifier = Modifier
                .size(316.dp, height)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                WGImage(
                    imageModel,
                    null,
                    Modifier.size(24.dp),
                    FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                )

                Text(
                    title, color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = FoundationsHolder.foundations.textStyles.subheading3.toComposeStyle()
                )
            }
        }
    }
}
