package selnovo.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.RadCorners
import app.foundations.RadPadding

/**
 * Creates a Column with a background color and rounded corners.
 * To avoid confusion, use [box] for creating Boxes.
 *
 * If [spacing] is greater than zero, the children are spaced by it and aligned with
 * [spacingAlignment]; otherwise [verticalArrangement] is used.
 */
@Composable
fun column(
    modifier: Modifier = Modifier,
    background: BoxBackground? = null,
    spacing: Dp = 0.dp,
    padding: RadPadding = RadPadding(),
    shape: RadCorners = RadCorners(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    spacingAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) {
    // As in box, background comes before padding, so the fill spans the padding.
    Column(
        modifier = modifier.applyBackground(
            background,
            shape.getRoundedCornerShape()
        ).padding(padding.toPaddingValues()),
        verticalArrangement = if (spacing > 0.dp) {
            // Space goes only between children: three children with 8.dp spacing add 16.dp in
            // total. This branch ignores verticalArrangement.
            Arrangement.spacedBy(spacing, spacingAlignment)
        } else {
            // Used when spacing is zero or negative.
            verticalArrangement
        },
        horizontalAlignment = horizontalAlignment,
        content = {
            content()
        }
    )
}

/**
 * Applies a background to a Modifier.
 *
 * If [background] has a hex color or a brush, it will be applied to the Modifier.
 * Otherwise a transparent background will be applied.
 *
 * @receiver The Modifier to apply the background to.
 * @param background The background to apply.
 * @param shape The shape of the Modifier.
 * @return The Modifier with the background applied.
 */
fun Modifier.applyBackground(
    background: BoxBackground?,
    shape: RoundedCornerShape
): Modifier {
    val colorHex = background?.hexColor
    val brush = background?.brush
    // A hex color takes precedence if both are set. A null background, or one with neither value
    // set, falls back to Color.Transparent.
    val backgroundModifier = when {
        colorHex != null -> this.background(colorHex.colorLong, shape)
        brush != null -> this.background(brush, shape)
        else -> this.background(Color.Transparent, shape)
    }
    return backgroundModifier
}
