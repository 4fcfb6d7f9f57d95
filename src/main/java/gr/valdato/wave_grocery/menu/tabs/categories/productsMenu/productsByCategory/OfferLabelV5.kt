/*
 * Draws a compact offer badge: a small filled triangle followed by a rounded, colored surface
 * holding an optional shaded strip, an optional icon and a one-line label. FoldIcon paints the
 * triangle, and OfferLabelV5 places it at the start of a row, before the surface. The surface's
 * height, start padding, corners, border, elevation, text style and optional parts all come from
 * the OfferLabelStyle passed in. Colors are read from FoundationsHolder.foundations each time
 * these functions compose.
 */
package gr.valdato.wave_grocery.menu.tabs.categories.productsMenu.productsByCategory

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder

import app.ui.extensions.HorizontalSpace

import com.valdato.selnovo.atoms.button.RADButtonStyle

import gr.valdato.wave_grocery.customViews.WGImage

import selnovo.atoms.ImageSource

@Composable
private fun FoldIcon() {
    Canvas(
        modifier = Modifier
            .height(8.dp)
            .width(4.dp)
    ) {
        // The rect covers the whole canvas, 4 dp by 8 dp in pixels, so the triangle fills its
        // lower-right half and leaves the top-left half empty.
        val rect = Rect(Offset.Zero, size)
        // Filled triangle with corners at top-right, bottom-right and bottom-left
        val path = Path().apply {
            moveTo(x = rect.topRight.x, y = rect.topRight.y)
            lineTo(x = rect.bottomRight.x, y = rect.bottomRight.y)
            lineTo(x = rect.bottomLeft.x, y = rect.bottomLeft.y)
            close()
        }
        // A Paint's default style is fill, so the closed path is drawn as a solid shape rather
        // than an outline.
        drawContext.canvas.drawOutline(
            outline = Outline.Generic(path),
            paint = Paint().apply {
                color = FoundationsHolder.foundations.layers.onSecondary.colorLong
            },
        )
    }
}

/**
 * The modifier has no default and is applied only to the outer Row, so callers position the fold
 * and the surface together.
 */
@Composable
fun OfferLabelV5(
    offerLabel: String,
    modifier: Modifier,
    offerLabelStyle: OfferLabelStyle,
) {
    Row(
        modifier = modifier,
    ) {
        FoldIcon()
        // cornerRadius is read by index as topStart, topEnd, bottomStart and bottomEnd, so it must
        // hold at least four entries or composition throws. paddingStart comes before Surface's
        // own background, so it leaves a gap between the fold and the colored area.
        Surface(
            modifier = Modifier
                .wrapContentWidth()
                .height(offerLabelStyle.height)
                .padding(
                    start = offerLabelStyle.paddingStart,
                ),
            shape = RoundedCornerShape(
                topStart = offerLabelStyle.cornerRadius[0],
                topEnd = offerLabelStyle.cornerRadius[1],
                bottomStart = offerLabelStyle.cornerRadius[2],
                bottomEnd = offerLabelStyle.cornerRadius[3],
            ),
            color = FoundationsHolder.foundations.layers.secondary.colorLong,
            border = if (offerLabelStyle.hasBorder) {
                // The 1 dp border uses the same onSecondary color as the fold and the label text.
                BorderStroke(
                    width = 1.dp,
                    color = FoundationsHolder.foundations.layers.onSecondary.colorLong,
                )
            } else null,
            elevation = offerLabelStyle.elevation,
            content = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The strip is 8 dp wide and as tall as the surface. Its end corners copy the
                    // primary button style's start corners, and it has zero elevation so it casts
                    // no shadow.
                    if (offerLabelStyle.hasStartingShadow) {
                        Surface(
                            modifier = Modifier
                                .width(8.dp)
                                .fillMaxHeight(),
                            shape = RoundedCornerShape(
                                topEnd = RADButtonStyle.primaryStyle.cornerRadius.topStart,
                                bottomEnd = RADButtonStyle.primaryStyle.cornerRadius.bottomStart,
                            ),
                            color = FoundationsHolder.foundations.layers.g400.colorLong,
                            elevation = 0.dp,
                            content = {},
                        )
                    }
                    // Copying the icon into a local value lets the null check smart-cast it for
                    // the ImageVector parameter.
                    val icon = offerLabelStyle.icon
                    if (icon != null) {
                        HorizontalSpace(8)
                        WGImage(
                            imageSource = ImageSource(
                                imageVector = icon
                            ),
                            contentDescription = "discount icon",
                            modifier = Modifier.size(16.dp),
                        )
                    }
                    // The label is held to one line and cut with an ellipsis. Since the surface
                    // wraps its content width, longer text widens the badge until the parent's
                    // constraints stop it.
                    Text(
                        modifier = Modifier.padding(4.dp),
                        text = offerLabel,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = offerLabelStyle.textStyle,
                        color = FoundationsHolder.foundations.layers.onSecondary.colorLong,
                    )
                    // The trailing 8 dp gap is added only when there is an icon. Labels with an
                    // icon get matching space at both ends, while labels without one keep only the
                    // text's 4 dp padding.
                    if (offerLabelStyle.icon != null) {
                        HorizontalSpace(8)
                    }
                }
            }
        )
    }

}
