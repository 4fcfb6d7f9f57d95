/*
 * Draws a full-screen white splash with the app logo centred, pulsing in size for as long as it
 * stays on screen. An infinite transition drives a scale value that the logo's modifier reads, so
 * each animation frame only redraws the logo. The showOverlay flag adds only a tiny spacer ahead
 * of the box.
 */
package gr.valdato.wave_grocery.splash

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

@Composable
fun SplashScreen(showOverlay: Boolean) {

    // The scale eases from 1 to 0.8 over 3000 ms and then back, so one full pulse takes 6 s. At
    // its smallest the 288 dp logo draws at about 230 dp, and the layout size does not change.
    val scale by rememberInfiniteTransition(label = "splash_scaling_trans").animateFloat(
        initialValue = 1f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "splash_scaling_anim"
    )

    // This spacer is the only difference between the overlay and plain variants.
    if (showOverlay) {
        Spacer(Modifier.size(0.5.dp))
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // The scale is applied after the size, so the logo shrinks around its centre inside a
        // fixed 288 dp slot.
        WGImage(
            imageSource = ImageSource(R.drawable.splash_icon),
            contentDescription = "logo",
            modifier = Modifier
                .size(288.dp)
                .scale(scale),
        )
    }
}

/*  Debug  */

@Preview(showBackground = true)
@Composable
fun SplashScreenPreview() {
    // Previews the overlay variant.
    SplashScreen(true)
}
