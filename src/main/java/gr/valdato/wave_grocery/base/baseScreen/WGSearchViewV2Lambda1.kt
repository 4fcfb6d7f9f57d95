/*
 * A composable lambda with an AnimatedVisibilityScope receiver that draws the Material search icon
 * at 24dp, tinted with the onSurfaceHigh layer colour.
 */
package gr.valdato.wave_grocery.base.baseScreen

import app.foundations.FoundationsHolder
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

/**
 * The receiver type lets this be passed straight in as AnimatedVisibility content. Its 24dp size
 * matches the slot that WGSearchViewV2Lambda2 fills.
 */
internal val WGSearchViewV2Lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    WGImage(
        ImageSource(Icons.Default.Search),
        "search icon",
        Modifier.size(24.dp),
        FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
    )
}
