/*
 * Shows a full-screen dimmed overlay with a centred circular progress indicator while loading is
 * true, and draws nothing otherwise. The indicator colour comes from the shared FoundationsHolder
 * theme, and WGLoaderPreview renders the overlay already switched on over a white box.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.foundations.FoundationsHolder

/**
 * Both values are dp: 48 becomes the indicator's diameter and 4 its stroke width.
 */
private const val LOADER_SIZE = 48
private const val LOADER_STROKE_WIDTH = 4

@Composable
fun WGLoader(loading: Boolean) {
    // remember keeps the same half-transparent black across recompositions instead of building a
    // new Color each time.
    val loaderBackground = remember {
        Color.Black.copy(alpha = 0.5f)
    }
    // When loading is false nothing is emitted, so the overlay and its touch blocking disappear
    // together.
    if (loading) {
        // zIndex 20 draws the overlay above siblings in the same parent with a lower z-index. Its
        // pointer input takes the touches, so they don't reach the content beneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(loaderBackground)
                .pointerInput(Unit) {}
                .zIndex(20f),
            contentAlignment = Alignment.Center
        ) {
            // Takes the primary layer colour from the shared theme, so the spinner follows the
            // app's primary colour.
            CircularProgressIndicator(
                modifier = Modifier.size(LOADER_SIZE.dp),
                color = FoundationsHolder.foundations.layers.primary.colorLong,
                strokeWidth = LOADER_STROKE_WIDTH.dp,
                strokeCap = StrokeCap.Round
            )
        }
    }
}

/**
 * Always passes true, so the overlay's dimming can be seen against a white full-size background.
 */
@Composable
fun WGLoaderPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        WGLoader(true)
    }
}
