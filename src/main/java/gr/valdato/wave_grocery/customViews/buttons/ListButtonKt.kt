/*
 * Shows a 40dp tappable box holding a 24dp list icon that pulses when tapped. A tap sets the
 * remembered animate flag, which restarts the LaunchedEffect keyed on it. The effect scales the
 * shared Animatable up to 1.2 and back to 1 over 200 ms in total, then clears the flag so a later
 * tap can trigger it again. A disabled button ignores taps and draws its icon at half alpha.
 */
package gr.valdato.wave_grocery.customViews.buttons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.LinearEasing
import app.ui.extensions.clickableIf
import gr.valdato.kmmsharedmodule.enums.ListIconType
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

@Composable
fun ListButton(
    modifier: Modifier,
    listIconType: ListIconType,
    alignment: Alignment = Alignment.Center,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    val animate = remember { mutableStateOf(false) }
    val animatedScale = remember { Animatable(1f) }
    val iconAlpha = if (isEnabled) 1f else 0.5f

    // Short pulse of the icon after a tap
    LaunchedEffect(animate.value) {
        if (animate.value && isEnabled) {
            animatedScale.animateTo(
                targetValue = 1.2f,
                animationSpec = tween(durationMillis = 100, easing = LinearEasing)
            )
            animatedScale.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 100, easing = LinearEasing)
            )
            // Setting the flag back to false restarts the effect once more, but the guard skips
            // it; without this reset, a second tap would write true again and the effect would not
            // relaunch.
            animate.value = false
        }
    }

    Box(
        modifier = modifier
            .size(40.dp)
            .clickableIf {
                if (isEnabled) {
                    animate.value = true
                    onClick()
                }
            },
        contentAlignment = alignment
    ) {
        ListIcon(animatedScale.asState(), listIconType, iconAlpha)
    }
}

@Composable
private fun ListIcon(animatedScale: State<Float>, type: ListIconType, iconAlpha: Float = 1f) {
    // A type with no matching icon returns null, so the box stays empty.
    ListIconType.getListIconFromEnum(type)?.let { listIcon ->
        WGImage(
            ImageSource(listIcon.drawableResId),
            null,
            modifier = Modifier
                .size(24.dp)
                .scale(animatedScale.value)
                .alpha(iconAlpha)
        )
    }
}
