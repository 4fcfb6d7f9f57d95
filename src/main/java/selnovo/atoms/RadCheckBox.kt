/*
 * Wraps the Material Checkbox as a stateless control. The caller owns the checked value and must
 * update it from onCheckedChange, or the box will not toggle visually.
 */
package selnovo.atoms

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.foundations.FoundationsHolder

/**
 * Creates a CheckBox.
 *
 * The CheckBox uses the checked, unchecked and checkmark colors of the foundations.
 */
@Composable
fun checkBox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit),
) {
    // Colors are read from FoundationsHolder on every composition: primary fills the checked box,
    // g400 draws the unchecked outline, and onPrimary draws the checkmark.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = CheckboxDefaults.colors(
            checkedColor = FoundationsHolder.foundations.layers.primary.colorLong,
            uncheckedColor = FoundationsHolder.foundations.layers.g400.colorLong,
            checkmarkColor = FoundationsHolder.foundations.layers.onPrimary.colorLong,
        )
    )
}
