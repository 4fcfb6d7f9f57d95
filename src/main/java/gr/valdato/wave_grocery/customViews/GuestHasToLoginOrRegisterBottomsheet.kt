/*
 * Renders a full-width bottom sheet body that asks a guest to log in or register: a close icon, a
 * centred launcher icon, a title, a subtitle, then a login and a register button. Each of the four
 * texts is nullable and falls back to an empty string, so a missing text leaves its slot blank.
 * The composable keeps no state and only forwards taps to the three caller-supplied lambdas. All
 * colours and text styles are read from FoundationsHolder.foundations.
 */
package gr.valdato.wave_grocery.customViews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.wave_grocery.R
import selnovo.atoms.ImageSource

/**
 * Nothing here hides the sheet; a tap on the close icon only calls closeAction.
 */
@Composable
fun GuestHasToLoginOrRegisterBottomsheet(
    title: String?,
    subtitle: String?,
    loginText: String?,
    registerText: String?,
    closeAction: () -> Unit,
    loginAction: () -> Unit,
    registerAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = FoundationsHolder.foundations.layers.background.colorLong
            )
    ) {
        // Vertical gaps between rows run 8, 8, 12, 24, 32, 16 and 16, with 16 at the bottom below
        // the register button.
        VerticalSpace(8)
        // The full-width Box lets align(Alignment.TopEnd) pin the icon to the right edge, since a
        // Column child can only be aligned horizontally.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Padding comes before clickableIf in the modifier chain, so the 8dp end inset lies
            // outside the tapped area.
            WGImage(
                ImageSource(R.drawable.bottomsheet_close),
                "close bottomsheet",
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp)
                    .clickableIf(onClick = { closeAction() })
            )
        }
        VerticalSpace(8)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            WGImage(
                ImageSource(R.mipmap.ic_launcher),
                "brand icon",
                Modifier.align(Alignment.Center)
            )
        }
        VerticalSpace(12)
        // The title is centred as a block but sets no textAlign, so its wrapped lines stay
        // start-aligned, unlike the subtitle below.
        Text(
            text = title ?: "",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )
        VerticalSpace(24)
        Text(
            text = subtitle ?: "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 24.dp),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            textAlign = TextAlign.Center,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        VerticalSpace(32)
        // Primary and Secondary types tell the two buttons apart; both are Big and inset 16dp on
        // each side.
        RADComposeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = loginText ?: "",
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            onClick = { loginAction() }
        )
        VerticalSpace(16)
        RADComposeButton(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = registerText ?: "",
            type = ButtonType.Secondary,
            size = ButtonSize.Big,
            onClick = { registerAction() }
        )
        VerticalSpace(16)
    }
}

@Preview
@Composable
private fun Preview() {
    // Sample strings and no-op lambdas, so taps in the preview do nothing.
    GuestHasToLoginOrRegisterBottomsheet("Αγαπημένα προϊόντα",
        "Συνδέσου στην εφαρμογή ή δημιούργησε ευκολα λογαριασμό για να μπορείς να ορίσεις αγαπημένα προϊόντα ",
        "Είσοδος",
        "Εγγραφή",
        closeAction = {},
        loginAction = {}, registerAction = {})
}
