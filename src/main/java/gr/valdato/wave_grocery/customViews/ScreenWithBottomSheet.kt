/*
 * Wraps screen content in a modal bottom sheet whose visibility follows the caller's
 * isSheetVisible flag. On every recomposition a coroutine shows or hides the remembered sheet
 * state to match that flag. Back presses and the sheet settling in Hidden both call
 * closeBottomSheet, so the caller can clear the flag. The caller owns the visibility state, and
 * this function only mirrors it.
 */
package gr.valdato.wave_grocery.customViews

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import kotlinx.coroutines.launch

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun ScreenWithBottomSheet(
    isSheetVisible: Boolean,
    closeBottomSheet: () -> Unit,
    bottomSheetContent: @Composable ColumnScope.() -> Unit,
    screenContent: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()

    // Starts Hidden, so nothing of the sheet is on screen until isSheetVisible becomes true.
    val sheetState =
        rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden
        )

    ModalBottomSheetLayout(
        sheetContent = {
            bottomSheetContent()
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(
            topStart = FoundationsHolder.foundations.layers.cornerRadius.dp,
            topEnd = FoundationsHolder.foundations.layers.cornerRadius.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        sheetElevation = FoundationsHolder.foundations.layers.mElevation.dp,
        sheetBackgroundColor = FoundationsHolder.foundations.layers.surface.colorLong
    ) {
        screenContent()
    }
    // Back is intercepted only while the sheet is showing, and then it goes to
    // closeBottomSheet.
    BackHandler(enabled = isSheetVisible, onBack = { closeBottomSheet() })
    if (isSheetVisible) {
        // This runs directly in composition rather than in an effect, so each recomposition
        // launches another show or hide call on the same state.
        scope.launch {
            sheetState.show()
        }
    } else {
        scope.launch {
            sheetState.hide()
        }
    }
    // Report the sheet as closed once it ends up hidden.
    LaunchedEffect(sheetState.currentValue) {
        // This also runs on first composition, because the state starts Hidden, so
        // closeBottomSheet is called once before any sheet has appeared.
        if(sheetState.currentValue == ModalBottomSheetValue.Hidden) {
            closeBottomSheet()
        }
    }
}
