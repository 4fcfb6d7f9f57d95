/*
 * Draws a horizontal divider one density pixel thick, coloured from the shared foundations' g300
 * layer, with the caller's modifier passed through unchanged.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder

@Composable
fun WGSeparatorView(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier,
        color = FoundationsHolder.foundations.layers.g300.colorLong,
        thickness = 1.dp
    )
}
