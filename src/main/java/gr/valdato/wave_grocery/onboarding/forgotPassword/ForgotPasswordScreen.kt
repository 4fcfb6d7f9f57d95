/*
 * Renders the forgot-password screen: a header, one input field, a continue button and a tappable
 * contact line, all driven by a KmmForgotPasswordViewModel. ForgotPasswordScreen forwards the view
 * model's events to eventConsumer and observes its state, starting from an empty
 * KmmForgotPasswordState; each new state recomposes ScreenContent. User actions go back to the
 * view model through KmmForgotPasswordIntents: input changes, continue, info tap and close. One
 * ScrollState is shared by BaseScreen and the content Column, so both work with the same scroll
 * position.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordState
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.MultipleStyledText
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import app.inputfield.RADInputFieldCompose

@Composable
fun ForgotPasswordScreen(
    viewModel: KmmForgotPasswordViewModel,
    eventConsumer: (KmmForgotPasswordFlow) -> Unit
) {
    val initialState = KmmForgotPasswordState()
    // Each KmmForgotPasswordFlow event the view model emits is handed to eventConsumer, so the
    // caller decides how to react.
    viewModel.WatchEvents(eventConsumer)
    // stateHolder.value can be null, so every read below uses safe calls and falls back to empty
    // text or false.
    val stateHolder = viewModel.stateObserver(initialState)
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    BaseScreen(
        toolbar = {
            WGToolbar(
                title = stateHolder.value?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onCloseClicked
            )
        },
        scrollableState = ScreenScrollableState(scrollState)
    ) {
        // The view model is passed as intents, so ScreenContent reaches it only through the
        // KmmForgotPasswordIntents interface.
        ScreenContent(stateHolder.value, viewModel, scrollState)
    }
}

@Composable
private fun ScreenContent(
    state: KmmForgotPasswordState?,
    intents: KmmForgotPasswordIntents?,
    scrollState: ScrollState
) {
    // verticalScroll uses the same scrollState given to BaseScreen as ScreenScrollableState, so
    // both read one scroll position.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState)
    ) {
        24.VerticalSpace()
        Text(
            text = state?.header.orEmpty(),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
        )
        32.VerticalSpace()
        RADInputFieldCompose(
            value = state?.inputValue,
            placeholder = state?.inputHint.orEmpty(),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
                keyboardType = when (state?.inputType) {
                    // A null state or any other input type falls to the else branch and gets the
                    // phone keyboard.
                    KmmForgotPasswordViewModel.Prefs.InputType.PHONE -> KeyboardType.Phone
                    KmmForgotPasswordViewModel.Prefs.InputType.EMAIL -> KeyboardType.Email
                    else -> KeyboardType.Phone
                }
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (state?.isContinueEnabled == true) {
                        // The Done key calls continue only when isContinueEnabled is true, the
                        // same check that enables the button. A keyboard submit therefore never
                        // goes past a disabled button.
                        intents?.onContinueClicked()
                    }
                }
            ),
            onValueChange = {
                intents?.onInputChanged(it)
            },
            maxLines = 1,
            resetValue = state?.inputValue.hasToResetInputField()
        )
        32.VerticalSpace()
        RADComposeButton(
            text = state?.continueButtonText.orEmpty(), type = ButtonType.Primary, size = ButtonSize.Big,
            enabled = state?.isContinueEnabled == true,
            onClick = { intents?.onContinueClicked() },
        )
        32.VerticalSpace()
        ForgotContactInfo(state, intents)
        24.VerticalSpace()
    }
}

@Composable
private fun ForgotContactInfo(
    state: KmmForgotPasswordState?,
    intents: KmmForgotPasswordIntents?
) {
    // A null state or null fields become empty strings, so the line renders blank.
    val info = state?.info.orEmpty()
    val contact = state?.contactTarget.orEmpty()
    // texts, styles and colors are matched by index. Index 0 is info in onSurfaceHigh, and index 1
    // is the contact in primary colour with a leading space. For example, info "Need help?" and
    // contact "Call us" render as "Need help? Call us". The whole row is one tap target that calls
    // onInfoClicked.
    MultipleStyledText(
        Modifier.fillMaxWidth().clickableIf {
            intents?.onInfoClicked()
        },
        TextAlign.Center,
        texts = arrayListOf(
            info,
            " $contact"
        ),
        styles = arrayListOf(
            FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
            FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        ),
        colors = arrayListOf(
            FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            FoundationsHolder.foundations.layers.primary.colorLong
        )
    )
}

@Composable
@Preview
private fun Preview() {
    // The preview uses a fresh view model with its default state and ignores every event.
    ForgotPasswordScreen(KmmForgotPasswordViewModel()) {

    }
}
