/*
 * Draws a solid horizontal line across the available width, inset on both sides by
 * horizontalPadding. An outer row supplies the padding, and an empty inner row paints the line
 * itself.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun Separator(
    lineHeight: Int = 2,
    color: Color = FoundationsHolder.foundations.layers.g300.colorLong,
    horizontalPadding: Dp = 8.dp
) {
    Row(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The row has no children, so its size comes only from fillMaxWidth and height. The Int
        // lineHeight is turned into dp, so the default 2 gives a 2 dp tall line in the given
        // color.
        Row(
            modifier =
            Modifier
                .background(color)
                .fillMaxWidth()
                .height(lineHeight.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
        }
    }
}
