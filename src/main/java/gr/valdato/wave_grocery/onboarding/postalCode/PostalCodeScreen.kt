/*
 * Renders the postal-code step of onboarding as a Compose screen. It reads a nullable
 * KmmPostalCodeState and forwards user actions to nullable KmmPostalCodeIntents. The title,
 * header, hint and location-link texts come from AppPrefs.remoteConfig, and each falls back to an
 * empty string (the title to null) when the config is missing. Every keystroke goes to
 * checkPostalCode, while the keyboard Go action and the continue button both call
 * continueButtonClicked. Apart from scroll position the screen holds no state, so what it shows
 * changes only when the caller passes a new state.
 */
package gr.valdato.wave_grocery.onboarding.postalCode

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeState
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.DSQBoxWithShadow
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.shouldUpdateInputField

import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.inputfield.RADInputFieldCompose
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import selnovo.atoms.SelectorFieldWidth

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

import androidx.compose.ui.text.style.TextDecoration

/**
 * With a null state the screen shows no image, an empty field and a disabled button. With null
 * intents, every action except the location link does nothing, because that link uses the separate
 * onFindUserLocation callback.
 */
@Composable
fun PostalCodeScreen(
    state: KmmPostalCodeState?,
    intents: KmmPostalCodeIntents?,
    onFindUserLocation: () -> Unit
) = BaseScreen {

    // The scroll state is remembered so it survives recomposition, then handed to
    // DSQBoxWithShadow, which receives the content below.
    val scrollState = rememberScrollState()
    Column {
        // Back navigation is sent to onCloseScreen rather than popped here, so the intents decide
        // what closing means.
        WGToolbar(
            title = AppPrefs.remoteConfig?.postalCodeTitle,
            navType = WGToolbarNavType.BACK,
            onNavigationClick = {
                intents?.onCloseScreen()
            }
        )

        DSQBoxWithShadow(scrollState = scrollState) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 0.dp)
            ) {

                24.VerticalSpace()

                // The image and its trailing 24 spacer are emitted together only when
                // imageResource is non-null, so no empty gap is left when there is no image.
                state?.imageResource?.let {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // Size honours the constraints set by earlier modifiers. The width
                        // therefore stays fixed by fillMaxWidth, while the height resolves to 144
                        // dp, which is within the 172 dp cap.
                        WGImage(
                            imageSource = ImageSource(resId = it.drawableResId),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 172.dp)
                                .size(144.dp)
                        )
                    }

                    24.VerticalSpace()
                }

                Text(
                    text = AppPrefs.remoteConfig?.postalCodeHeader ?: "",
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    textAlign = TextAlign.Center,
                    style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
                )

                24.VerticalSpace()

                Box {
                    // The field shows state.inputText instead of keeping its own text, so a typed
                    // character appears only once a new state comes back after checkPostalCode.
                    // The resetValue flag is derived from that same inputText through
                    // shouldUpdateInputField.
                    RADInputFieldCompose(
                        value = state?.inputText ?: "",
                        placeholder = AppPrefs.remoteConfig?.postalCodeHint ?: "",
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                        leadingIcon = ImageSource(resId = R.drawable.ic_pin_drop),
                        onValueChange = {
                            intents?.checkPostalCode(it)
                        },
                        maxLines = 1,
                        keyboardActions = KeyboardActions(onGo = {
                            intents?.continueButtonClicked()
                        }),
                        resetValue = shouldUpdateInputField(state?.inputText)
                    )
                }

                24.VerticalSpace()

                // Tapping this text calls the caller's onFindUserLocation instead of an intent, so
                // finding the user's location is handled outside this screen.
                Text(
                    modifier = Modifier.clickableIf { onFindUserLocation() },
                    text = AppPrefs.remoteConfig?.forgotPostalCodeMessage ?: "",
                    color = FoundationsHolder.foundations.layers.primary.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle(),
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center
                )

                32.VerticalSpace()

                // The button is enabled only when enableContinueButton is exactly true, so a null
                // state or a null flag leaves it disabled. The keyboard Go action calls the same
                // intent without checking this flag.
                RADComposeButton(
                    enabled = state?.enableContinueButton == true,
                    text = getString(MR.strings.continue_button),
                    type = ButtonType.Primary,
                    size = ButtonSize.Big,
                    width = SelectorFieldWidth.Fill,
                    onClick = {
                        intents?.continueButtonClicked()
                    },
                )

                24.VerticalSpace()
            }
        }
    }
}
