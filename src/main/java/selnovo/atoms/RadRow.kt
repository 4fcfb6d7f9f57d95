/*
 * Lays out children in a Compose Row whose background is shaped by the given corners and drawn
 * through applyBackground. Padding comes after the background, and the horizontal arrangement is
 * chosen from the spacing.
 */
package selnovo.atoms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.RadCorners
import app.foundations.RadPadding

abstract class RadRow {
    companion object {
        @Composable
        fun renderRow(
            modifier: Modifier = Modifier,
            background: BoxBackground? = null,
            spacing: Dp = 0.dp,
            padding: RadPadding = RadPadding(),
            corners: RadCorners = RadCorners(),
            horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
            alignment: Alignment.Horizontal = Alignment.Start,
            verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
            content: @Composable RowScope.() -> Unit
        ) {
            // The background comes before the padding, so the painted area covers the padding and
            // the children sit inset inside it.
            val composedModifier = modifier
                .applyBackground(background, corners.getRoundedCornerShape())
                .padding(padding.toPaddingValues())

            // A positive spacing replaces the given arrangement
            val arrangement = when {
                // For example, 8.dp puts 8dp between neighbours. Alignment then places the whole
                // group when the row has spare width; otherwise alignment is not used.
                spacing > 0.dp -> Arrangement.spacedBy(spacing, alignment)
                else -> horizontalArrangement
            }

            Row(
                modifier = composedModifier,
                horizontalArrangement = arrangement,
                verticalAlignment = verticalAlignment,
                content = content
            )
        }
    }
}
