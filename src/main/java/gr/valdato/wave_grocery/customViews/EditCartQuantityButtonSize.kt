/*
 * Gives each quantity-button size a fixed height, read from the shared foundations layers when the
 * enum is first loaded.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.foundations.FoundationsHolder

enum class EditCartQuantityButtonSize(val height: Dp) {
    BIG(height = FoundationsHolder.foundations.layers.heightLarge.dp),
    SMALL(height = FoundationsHolder.foundations.layers.heightSmall.dp),
}
