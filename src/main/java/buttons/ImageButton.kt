/*
 * Draws a circular icon button: a Box of the given size, clipped to a circle, optionally filled
 * with the foundations surface colour, clickable as a whole, with the image centred inside.
 */
package buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import selnovo.atoms.RadImage

/**
 * An icon button: a round `size` box, filled with the surface colour when showBackground, with the
 * 24dp image centred in it (tinted when a tint is given). The whole box is the tap target.
 */
@Composable
fun ImageButton(
    modifier: Modifier = Modifier,
    size: Dp,
    imageSource: ImageSource,
    contentDescription: String? = null,
    tint: Color? = null,
    showBackground: Boolean = true,
    onClick: () -> Unit
) {
    // Modifier order matters. Size comes first, then clip, so the background and the click ripple
    // are drawn inside the circle, and the caller's modifier goes before all of these.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .then(
                if (showBackground) Modifier.background(FoundationsHolder.foundations.layers.surface.colorLong)
                else Modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The image is always 24dp whatever size the box is, and tint passes through as
        // colorOverride, null included.
        RadImage.renderImage(imageSource, contentDescription, Modifier.size(24.dp), colorOverride = tint)
    }
}
