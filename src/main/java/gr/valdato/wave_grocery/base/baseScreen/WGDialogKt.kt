/*
 * Shows a modal alert dialog from a WGDialogData and picks a button arrangement based on which
 * optional buttons are present. WGDialog owns a visibility flag. Every button click runs that
 * button's callback and then clears the flag. A back press or an outside tap also clears it, but
 * only when canDismiss is true. ButtonsLayout chooses the one-, two- or three-button layout, and
 * each layout draws its buttons through ButtonView as small text RADButtons. The previews cover
 * the one-, two- and three-button cases.
 */
package gr.valdato.wave_grocery.base.baseScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButton
import com.valdato.selnovo.atoms.button.RADButtonStyle
import selnovo.atoms.SelectorFieldWidth

@Composable
fun WGDialog(data: WGDialogData) {
    // The flag is remembered for as long as this call stays in composition, so once it is cleared
    // the dialog remains hidden even if new data arrives. Showing it again needs the call to leave
    // composition and come back.
    var visible by remember { mutableStateOf(true) }
    // Shared by onDismissRequest and by every button, so each way of closing the dialog takes the
    // same path.
    val dismissDialog = { visible = false }

    if (visible) {
        // canDismiss only governs back press and outside taps, while a button click always closes
        // the dialog.
        AlertDialog(
            onDismissRequest = dismissDialog,
            buttons = {
                ButtonsLayout(
                    positiveButton = data.positiveButton,
                    neutralButton = data.neutralButton,
                    negativeButton = data.negativeButton,
                    onDismiss = dismissDialog
                )
            },
            title = { TitleView(data.style) },
            text = { MessageView(data.message, data.style) },
            shape = data.style.shape,
            backgroundColor = data.style.backgroundColor,
            properties = DialogProperties(
                dismissOnBackPress = data.canDismiss,
                dismissOnClickOutside = data.canDismiss
            )
        )
    }
}

@Composable
private fun ButtonsLayout(
    positiveButton: WGDialogStyle.Button,
    neutralButton: WGDialogStyle.Button?,
    negativeButton: WGDialogStyle.Button?,
    onDismiss: () -> Unit
) {
    // The positive button is always shown, and the two optional buttons decide which branch runs.
    when {
        neutralButton != null && negativeButton != null -> {
            ThreeButtonsLayout(
                positiveButton = positiveButton,
                neutralButton = neutralButton,
                negativeButton = negativeButton,
                dismissDialog = onDismiss
            )
        }

        neutralButton == null && negativeButton == null -> {
            SingleButtonLayout(
                positiveButton = positiveButton,
                onDismiss = onDismiss,
            )
        }

        else -> {
            (neutralButton ?: negativeButton)?.let { secondButton ->
                TwoButtonsLayout(
                    positiveButton = positiveButton,
                    negativeButton = secondButton,
                    onDismiss = onDismiss
                )
            }
        }
    }
}

@Composable
private fun SingleButtonLayout(
    positiveButton: WGDialogStyle.Button,
    onDismiss: () -> Unit,
) {
    // Pushes the lone button to the end edge, with 8dp of side padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End,

        ) {
        ButtonView(
            button = positiveButton,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun TwoButtonsLayout(
    positiveButton: WGDialogStyle.Button,
    negativeButton: WGDialogStyle.Button,
    onDismiss: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
    ) {

        // Negative comes first, so with spacedBy(8.dp, Alignment.End) the row reads negative then
        // positive, both packed against the end edge 8dp apart.
        ButtonView(
            button = negativeButton,
            onDismiss = onDismiss,
        )

        ButtonView(
            button = positiveButton,
            onDismiss = onDismiss
        )
    }
}

/**
 * The width left after the 24dp gap is split 0.3 to 0.7. The negative button sits at the start of
 * the smaller share, and the positive and neutral buttons share the larger one, wrapping onto a
 * new line when their titles don't fit side by side.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ThreeButtonsLayout(
    positiveButton: WGDialogStyle.Button,
    neutralButton: WGDialogStyle.Button,
    negativeButton: WGDialogStyle.Button,
    dismissDialog: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Box(
            modifier = Modifier
                .weight(0.3f, fill = true),
            contentAlignment = Alignment.CenterStart
        ) {
            ButtonView(
                button = negativeButton,
                onDismiss = dismissDialog
            )
        }
        // With the direction flipped, Alignment.Start in the FlowRow means the right edge, so the
        // first child (positive) lands rightmost with neutral to its left, and a wrapped line also
        // starts from the right. Descendants, including the buttons themselves, see Rtl as well.
        CompositionLocalProvider(
            LocalLayoutDirection provides LayoutDirection.Rtl // Right-to-left places the positive button in the end position
        ) {
            FlowRow(
                modifier = Modifier
                    .weight(0.7f),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically)
            ) {
                ButtonView(
                    button = positiveButton,
                    onDismiss = dismissDialog
                )
                ButtonView(
                    button = neutralButton,
                    onDismiss = dismissDialog
                )
            }
        }
    }
}


/**
 * Applies the danger style only when useDangerColor is set and passes null otherwise.
 */
@Composable
private fun ButtonView(
    modifier: Modifier = Modifier,
    button: WGDialogStyle.Button,
    onDismiss: () -> Unit
) {
    RADButton(
        modifier = modifier,
        text = button.title,
        type = ButtonType.Text,
        size = ButtonSize.Small,
        width = SelectorFieldWidth.Wrap,
        style = if (button.useDangerColor) RADButtonStyle.dangerStyle else null,
        onClick = {
            button.onClick?.invoke()
            onDismiss()
        }
    )
}

@Composable
private fun TitleView(style: WGDialogStyle) {
    // Limited to one line with an ellipsis, whereas the message below has no line limit.
    Text(
        text = style.title,
        color = style.titleColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style.titleFontStyle
    )
}

@Composable
private fun MessageView(message: String, style: WGDialogStyle) {
    Text(
        text = message,
        color = style.messageColor,
        style = style.messageFontStyle
    )
}

@Preview
@Composable
private fun SimpleWGDialogPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        // Leaving out every button argument relies on WGDialogData's defaults for them.
        WGDialog(
            data = WGDialogData(
                message = "This is a dialog preview"
            )
        )
    }
}

@Preview
@Composable
private fun WGDialogWithTwoButtonsPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        // With only a negative button set besides the positive one, ButtonsLayout takes its else
        // branch and shows No to the left of Yes.
        WGDialog(
            data = WGDialogData(
                message = "This is a dialog preview 1",
                positiveButton = WGDialogStyle.Button(
                    title = "Yes",
                    onClick = null,
                    useDangerColor = false
                ),
                negativeButton = WGDialogStyle.Button(
                    title = "No",
                    onClick = null,
                    useDangerColor = false
                ),
                style = WGDialogStyle.default,
                canDismiss = true
            )
        )
    }
}

@Preview
@Composable
private fun WGDialogWithThreeButtonsPreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        // All three buttons lead to ThreeButtonsLayout, with "No" in danger style on the left.
        // Because canDismiss is false, only a button click closes this dialog.
        WGDialog(
            data = WGDialogData(
                message = "This is a dialog preview",
                positiveButton = WGDialogStyle.Button(
                    title = "Yes",
                    onClick = null,
                    useDangerColor = false
                ),
                neutralButton = WGDialogStyle.Button(
                    title = "Maybe",
                    onClick = null,
                    useDangerColor = false
                ),
                negativeButton = WGDialogStyle.Button(
                    title = "No",
                    onClick = null,
                    useDangerColor = true
                ),
                style = WGDialogStyle.default,
                canDismiss = false
            )
        )
    }
}
