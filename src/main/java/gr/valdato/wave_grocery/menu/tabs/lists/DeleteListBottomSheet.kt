/*
 * Shows a confirmation sheet for deleting a list, laid out as one full-width column: a close icon
 * at the trailing edge, a centred delete icon, a title, a description, then a cancel button and a
 * confirm button, separated by fixed vertical spacers. The close icon and the cancel button both
 * call closeAction, and only the confirm button calls onDeletionConfirmation. The sheet holds no
 * state of its own. Its background, text and icon colours and its text styles are all read from
 * FoundationsHolder.foundations, so they follow whatever theme that holder carries.
 */
package gr.valdato.wave_grocery.menu.tabs.lists

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButtonStyle
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

@Composable
fun DeleteListBottomSheet(
    onDeletionConfirmation: () -> Unit,
    title: String?,
    description: String?,
    cancelText: String?,
    confirmText: String?,
    closeAction: () -> Unit,
) {
    // Read once per composition and applied as the column background, so the sheet is painted even
    // where the children leave gaps.
    val backgroundColor = FoundationsHolder.foundations.layers.background.colorLong
    val menuImageSource = ImageSource(R.drawable.bottomsheet_close)
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        8.VerticalSpace()

        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            // Tapping the close icon runs closeAction, the same callback the cancel button
            // receives. This keeps both ways of dismissing the sheet identical.
            WGImage(
                imageSource = menuImageSource,
                contentDescription = "close bottomsheet icon",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .clickableIf {
                        closeAction.invoke()
                    })
        }

        8.VerticalSpace()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The delete icon has no click handler and is centred in its own full-width Box,
            // because the column itself aligns children to Start.
            WGImage(
                imageSource = ImageSource(Icons.Default.Delete),
                contentDescription = "delete icon",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(40.dp),
                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong
            )
        }

        12.VerticalSpace()

        // A null title falls back to an empty string. The title is centred by its own align
        // modifier, which overrides the column's Start alignment.
        Text(
            text = title ?: "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        24.VerticalSpace()

        // The 24dp side padding and center text alignment make a long description wrap into
        // centred lines inside the sheet.
        Text(
            text = description ?: "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 24.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )

        32.VerticalSpace()

        // The cancel button forwards closeAction unchanged as onClick, and a null cancelText
        // becomes an empty label.
        RADComposeButton(
            modifier = Modifier.padding(horizontal = 16.dp), text = cancelText ?: "",
            type = ButtonType.Secondary,
            size = ButtonSize.Big,
            onClick = closeAction)

        16.VerticalSpace()

        // Unlike the other strings, confirmText is passed through as given, with no empty-string
        // fallback. The style copies primaryStyle but sets its text, background and start-icon
        // colours from the theme's primary and onPrimary layers.
        RADComposeButton(
            modifier = Modifier.padding(horizontal = 16.dp), text = confirmText,
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            style = RADButtonStyle.primaryStyle.copy(
                textColor = FoundationsHolder.foundations.layers.onPrimary,
                backgroundColor = FoundationsHolder.foundations.layers.primary,
                startIconColor = FoundationsHolder.foundations.layers.onPrimary
            ),
            onClick = onDeletionConfirmation)

        16.VerticalSpace()
    }
}

@Composable
@Preview
private fun BottomSheetPreview() {
    val context = LocalContext.current
    // The preview wires both callbacks to short toasts. The trailing lambda fills closeAction
    // because it is the last parameter.
    DeleteListBottomSheet(
        onDeletionConfirmation = {
            Toast.makeText(context, "Deleting", Toast.LENGTH_SHORT).show()
        }, title = "Διαγραφή Λίστας",
        cancelText = "Ακύρωση",
        confirmText = "Διαγραφή",
        description = "Θέλεις να διαγραφεί η επιλεγμένη λίστα από τον λογαριασμό σου;"
    ) {
        Toast.makeText(context, "Closing", Toast.LENGTH_SHORT).show()
    }
}
