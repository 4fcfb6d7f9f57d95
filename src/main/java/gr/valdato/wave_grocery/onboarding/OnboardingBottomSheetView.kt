/*
 * Lays out the onboarding bottom sheet: a centered message followed by login, register and
 * continue-as-guest buttons, stacked in one column inside StaticBottomSheetView. Every text is
 * read from AppPrefs.remoteConfig at composition time, and each click is handed unchanged to the
 * matching caller lambda, so the view keeps no state of its own and leaves navigation to its
 * caller.
 */
package gr.valdato.wave_grocery.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import com.valdato.selnovo.atoms.button.RADComposeButton
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.customViews.StaticBottomSheetView
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

/**
 * The modifier goes only to the sheet container, while the inner column builds its own modifier,
 * so caller sizing applies to the sheet and not to the content.
 */
@Composable
fun OnboardingBottomSheetView(
    modifier: Modifier,
    onLoginClick: () -> Unit,
    onRegisterClick: () -> Unit,
    onGuestClick: () -> Unit,
) {
    StaticBottomSheetView(modifier, false) {
        Column(
            modifier =
                Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(Color.Transparent),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Vertical spacing runs 24dp above the message, 24dp below it, 16dp between the login
            // and register rows and 8dp before the guest button.
            Spacer(modifier = Modifier.height(24.dp))
            // If remoteConfig is null or has no onboardingText, an empty string is shown, so the
            // text still takes its slot between the two 24dp spacers.
            Text(
                text = AppPrefs.remoteConfig?.onboardingText
                    ?: "",
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .background(Color.Transparent),
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Login and register each sit in a full-width row with 16dp side padding and Start
            // arrangement, matching the message's side padding.
            Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RADComposeButton(
                    text = AppPrefs.remoteConfig?.onboardingLoginButton,
                    type = ButtonType.Primary,
                    size = ButtonSize.Big,
                    onClick = onLoginClick,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The register button uses the Secondary type, setting it apart from the Primary
                // login button above.
                RADComposeButton(
                    text = AppPrefs.remoteConfig?.onboardingRegisterButton,
                    type = ButtonType.Secondary,
                    size = ButtonSize.Big,
                    onClick = onRegisterClick,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The guest button is not wrapped in a row, so it takes no side padding and is
            // centered by the column's CenterHorizontally alignment.
            RADComposeButton(
                text = AppPrefs.remoteConfig?.onboardingContinueAsGuest,
                type = ButtonType.Text,
                size = ButtonSize.Big,
                onClick = onGuestClick,
            )
        }
    }
}
