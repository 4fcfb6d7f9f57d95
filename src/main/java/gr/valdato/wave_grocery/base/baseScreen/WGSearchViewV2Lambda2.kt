/*
 * A composable lambda with an AnimatedVisibilityScope receiver that shows a loading spinner in a
 * 24dp slot, using the same onSurfaceHigh tint as WGSearchViewV2Lambda1.
 */
package gr.valdato.wave_grocery.base.baseScreen

import app.foundations.FoundationsHolder
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val WGSearchViewV2Lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
    // Small progress spinner drawn inside the 24dp icon slot
    Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
        // The Box centres the 16dp indicator, which has a 2dp stroke. That leaves 4dp on each side
        // ((24 − 16) / 2), so the spinner takes the same space as the 24dp search icon.
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            strokeWidth = 2.dp
        )
    }
}
