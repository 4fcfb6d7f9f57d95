/*
 * Shows a snackbar through a Material3 SnackbarHost and drives its timing from a SnackBarData
 * value. WGSnackbar places the host, padded at the bottom by bottomSpace, and draws each snackbar
 * with SnackBarView. SnackBarFunctionality, when show is true, queues the message on the shared
 * SnackbarHostState, waits the configured duration, dismisses the current snackbar and then calls
 * onClose. SnackBarView shows the message alone, or the message next to a clickable action label.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun WGSnackbar(
    hostState: SnackbarHostState,
    snackBarData: SnackBarData?,
) {
    // A null snackBarData gives zero bottom padding. Text comes from the host's current visuals,
    // while the click handler comes from snackBarData.
    SnackbarHost(hostState, modifier = Modifier.padding(bottom = snackBarData?.bottomSpace ?: 0.dp)) {
        SnackBarView(it.visuals.message, it.visuals.actionLabel, snackBarData?.onAction)
    }
    SnackBarFunctionality(hostState, snackBarData)
}

@Composable
private fun SnackBarFunctionality(hostState: SnackbarHostState, snackBarData: SnackBarData?) {
    snackBarData?.let {
        if (it.show) {
            // Keyed on Unit, the effect runs once while this branch stays composed, and a changed
            // snackBarData does not restart it. If show turns false, the effect leaves composition
            // and its delay is cancelled.
            LaunchedEffect(Unit) {
                // The snackbar is shown indefinitely and dismissed here once the configured duration has passed.
                launch {
                    // showSnackbar suspends until the snackbar is dismissed. Any exception, such
                    // as cancellation when the effect leaves composition, is printed and not
                    // rethrown.
                    try {
                        hostState.showSnackbar(
                            message = snackBarData.message,
                            actionLabel = snackBarData.actionLabel,
                            duration = SnackbarDuration.Indefinite,
                        )
                    } catch (e: Exception) {
                        println(e)
                    }
                }
                // Runs alongside the launched child. For example, duration.seconds = 3 gives a
                // 3000 ms wait.
                delay(snackBarData.duration.seconds * 1000L)
                // Dismissing resumes the suspended showSnackbar so its child coroutine finishes.
                // If nothing is showing, the null check skips the dismiss, but onClose still runs.
                hostState.currentSnackbarData?.dismiss()
                snackBarData.onClose()
            }
        }
    }
}

@Composable
private fun SnackBarView(
    message: String, actionLabel: String? = null, onAction: (() -> Unit)? = null
) {
    Snackbar(
        shape = RoundedCornerShape(0.dp),
        containerColor = FoundationsHolder.foundations.layers.g700.colorLong
    ) {
        // With a label, the message takes the remaining width and the label wraps its text; both
        // stay on one line.
        actionLabel?.let { _ ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = message,
                    color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
                )

                // If onAction is null, clicking the label does nothing.
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .clickableIf { onAction?.invoke() },
                    text = actionLabel,
                    color = FoundationsHolder.foundations.layers.additional[3].colorLong,
                    maxLines = 1,
                    style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
                )
            }
        } ?: run {
            Text(
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                text = message,
                color = FoundationsHolder.foundations.layers.onPrimary.colorLong,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }
    }
}
