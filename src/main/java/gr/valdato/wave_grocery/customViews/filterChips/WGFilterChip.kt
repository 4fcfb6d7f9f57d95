/*
 * Draws one rounded filter chip whose look depends on isSelected. A selected chip has a filled
 * background and a check icon but no border, while an unselected chip is transparent with a 1dp
 * outline. Clicks reach onSelected only while the chip is unselected, so the caller decides when
 * the selection changes. The preview shows both states.
 */
package gr.valdato.wave_grocery.customViews.filterChips

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder

@Composable
fun WGFilterChip(
    name: String,
    radius: Dp = 30.dp,
    isSelected: Boolean,
    onSelected: () -> Unit,
) {

    // The selected state shows no outline; the fill colour set below marks it instead.
    val border: BorderStroke? = if (isSelected) null else BorderStroke(
        1.dp,
        FoundationsHolder.foundations.layers.g300.colorLong
    )

    // Index 3 means the additional layer list must hold at least four entries.
    val selectedColor =
        if (isSelected) FoundationsHolder.foundations.layers.additional[3].colorLong else Color.Transparent

    // The Surface and the inner Row both use this, so each sizes to its content width.
    val containerModifier = Modifier
        .wrapContentWidth()
    Surface(
        // an already selected chip ignores clicks
        modifier = containerModifier.clickableIf { if (!isSelected) onSelected() },
        shape = RoundedCornerShape(radius),
        color = selectedColor,
        border = border,
        elevation = 0.dp,
    ) {
        Row(
            modifier = containerModifier.padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the label share one content colour in both states.
            val contentColor = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong

            // The check icon appears only on a selected chip, placed before the label.
            if (isSelected) {

                val iconModifier = Modifier.size(18.dp)

                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "selected icon",
                    modifier = iconModifier,
                    tint = contentColor
                )
            }

            // This padding adds to the Row's 8dp, giving 16dp from the end edge to the text. It
            // does the same at the start edge when no icon is shown.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp),
                text = name,
                color = contentColor,
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
            )
        }
    }
}

/**
 * Shows the selected and unselected styles with callbacks that do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun WGFilterChipPreview() {
    WGFilterChip(
        name = "Filter 1",
        isSelected = true,
        onSelected = {}
    )

    WGFilterChip(
        name = "Filter 2",
        isSelected = false,
        onSelected = {}
    )
}
