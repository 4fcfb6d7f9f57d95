/*
 * Draws a titled, pill-shaped progress bar whose fill animates toward the given progress. An
 * Animatable holds the shown value, starting at 0. After each composition, a mismatch with
 * progress sets a state flag, which restarts the LaunchedEffect keyed on it. That effect animates
 * over 500 ms after a 100 ms delay and then clears the flag. Colors and the text style come from
 * FoundationsHolder.
 */
package gr.valdato.wave_grocery.order.cart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.ui.extensions.HorizontalSpace as HorizontalSpacer
import app.foundations.FoundationsHolder
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * progress feeds LinearProgressIndicator, so it is read on that component's 0 to 1 scale.
 */
@Composable
fun CartProgressBar(
    title   : String?,
    progress: Float
) {
    // The flag is Compose state, so changing it triggers recomposition and gives the effect a new
    // key.
    var animate = remember { mutableStateOf(false) }
    // Starting at 0 means the first display fills from empty; with progress 0.6 the bar sweeps
    // from 0 to 0.6.
    val targetProgressValue = remember { Animatable(0f) }

    // Each flag change relaunches the effect, but a run started with false does nothing.
    LaunchedEffect(animate.value) {
        if (animate.value) {
            targetProgressValue.animateTo(
                progress,
                animationSpec = tween(500, 100, LinearOutSlowInEasing)
            )
            // If progress changed during the animation, the old target is reached first; the reset
            // then lets the check below set the flag again and start a second run.
            animate.value = false
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(FoundationsHolder.foundations.layers.background.colorLong)
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // With a null or empty title, only the bar is drawn, with no spacer.
            title?.let {
                if (it.isNotEmpty()) {
                    Text(
                        it,
                        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
                        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
                    )
                    HorizontalSpacer(8)
                }
            }

            // The 14 dp card minus 4 dp padding on each side leaves 6 dp, matching the indicator
            // height.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(14.dp),
                shape = RoundedCornerShape(100.dp),
                backgroundColor = FoundationsHolder.foundations.layers.g300.colorLong,
                elevation = 0.dp
            ) {
                Row(modifier = Modifier.padding(4.dp)) {
                    LinearProgressIndicator(
                        progress = targetProgressValue.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(100.dp)),
                        color = FoundationsHolder.foundations.layers.success.colorLong,
                        backgroundColor = FoundationsHolder.foundations.layers.g300.colorLong,
                        strokeCap = StrokeCap.Round
                    )
                }
            }
        }
    }


    // This runs during composition and uses exact float equality; animateTo ends exactly on its
    // target, so the check stops firing once the animation is done.
    if (targetProgressValue.value != progress) {
        animate.value = true
    }

}
