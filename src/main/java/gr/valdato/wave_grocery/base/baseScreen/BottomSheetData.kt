/*
 * Holds what a bottom sheet needs: a visibility flag, a close callback and the composable content.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.runtime.Composable

data class BottomSheetData(
    val show: Boolean,
    val onClose: () -> Unit,
    val content: @Composable () -> Unit
)
