/*
 * Draws a bottom action bar: a surface whose colour and elevation come from the shared foundations
 * theme, holding one centred design-system button.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.foundations.FoundationsHolder
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import androidx.compose.ui.unit.dp
import selnovo.atoms.SelectorFieldWidth
import com.valdato.selnovo.atoms.button.RADComposeButton

/**
 * A full-width, big primary button padded 16dp inside an elevated surface. A null text is passed
 * to the button unchanged.
 */
@Composable
fun BottomStickyButton(text: String?, isEnabled: Boolean = true, onClick: () -> Unit) {
    // The foundations elevation is a plain number turned into dp here. The background colour comes
    // from the same layers object, so theme changes reach the bar.
    Surface(color = FoundationsHolder.foundations.layers.background.colorLong, elevation = FoundationsHolder.foundations.layers.mElevation.dp) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // isEnabled maps straight to the button's enabled flag, and onClick is passed through
            // untouched. The padded, full-width Box gives the button its 16dp margins.
            RADComposeButton(
                text = text,
                type = ButtonType.Primary,
                width = SelectorFieldWidth.Fill,
                size = ButtonSize.Big,
                onClick = onClick,
                enabled = isEnabled,
            )
        }
    }
}
