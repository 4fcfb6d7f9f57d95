/*
 * Holds two ready-made composable lambdas that draw the splash screen, one with the overlay spacer
 * and one without it.
 */
package gr.valdato.wave_grocery.splash

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSplashActivity {
    val lambda1: @Composable () -> Unit = @Composable {
        SplashScreen(
            showOverlay = true
        )
    }
    val lambda2: @Composable () -> Unit = @Composable {
        SplashScreen(
            showOverlay = false
        )
    }
}
