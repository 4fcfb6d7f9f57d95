package app.ui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HorizontalSpace(space: Int) {
    // space is taken as dp, so 8 gives an 8.dp gap.
    Spacer(modifier = Modifier.width(space.dp))
}

@Composable
fun VerticalSpace(height: Int) {
    Spacer(modifier = Modifier.height(height.dp))
}

// The receiver forms of the same gaps: 8.HorizontalSpace() is HorizontalSpace(8). Their JVM
// names keep them apart from the one-argument forms.
@Composable
@JvmName("horizontalSpaceOf")
fun Int.HorizontalSpace() = HorizontalSpace(this)

@Composable
@JvmName("verticalSpaceOf")
fun Int.VerticalSpace() = VerticalSpace(this)

// When enabled is true the click shows no indication; otherwise a plain clickable is used.
fun Modifier.clickableIf(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    if (enabled) {
        // A new MutableInteractionSource is made on every call of this function.
        clickable(indication = null, interactionSource = MutableInteractionSource()) {
            onClick()
        }
    } else {
        // When enabled is false the click still fires, with the default indication shown.
        clickable(onClick = onClick)
    }
