/*
 * Describes one snackbar: its message, whether it is shown, how long it stays, the space below it,
 * a close callback and an optional action.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * When only message, show and onClose are given, the duration is SHORT (2 seconds), the bottom
 * space is 0dp and there is no action.
 */
data class SnackBarData(
    val message: String,
    val show: Boolean,
    val duration: SnackBarDuration = SnackBarDuration.SHORT,
    val bottomSpace: Dp = 0.dp,
    val onClose: () -> Unit,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null
)
