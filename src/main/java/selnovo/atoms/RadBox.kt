/*
 * Wraps a Compose Box so that its background, rounded corners, padding and content alignment come
 * from the design-system types. The modifier first gets its background through applyBackground,
 * which draws transparent when no background is given, and then gets its padding.
 */
package selnovo.atoms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.foundations.RadCorners
import app.foundations.RadPadding

/**
 * Creates a Box with a background color and rounded corners.
 * To avoid confusion, use [column] for creating Columns.
 *
 */
@Composable
fun box(
    modifier: Modifier = Modifier,
    background: BoxBackground? = null,
    padding: RadPadding = RadPadding(),
    shape: RadCorners = RadCorners(),
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit
) {
    // The background is applied before the padding, so it fills the whole box, padding included,
    // while the content is inset by the padding. The content lambda is re-invoked inside Box's own
    // BoxScope.
    Box(
        modifier = modifier.applyBackground(
            background,
            shape.getRoundedCornerShape()
        ).padding(padding.toPaddingValues()),
        contentAlignment = alignment,
        content = {
            content()
        }
    )
}
