/*
 * Draws the reset-password form: a toolbar, a header, one password field, the list of password
 * rules and a continue button. All text and the button's enabled flag are read from
 * KmmResetPasswordState, and user actions are passed on as calls to KmmResetPasswordIntents. Both
 * parameters may be null, in which case texts render empty, the button stays disabled and taps do
 * nothing.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import app.foundations.FoundationsHolder
import selnovo.atoms.ImageSource
import app.inputfield.RADInputFieldCompose
import app.inputfield.TextFieldStyle
import app.ui.extensions.VerticalSpace
import com.valdato.selnovo.atoms.button.RADComposeButton
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordState
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.PasswordValidationsView
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import androidx.compose.foundation.ScrollState

/**
 * Design-time preview that fills the state with sample texts and three unmet password rules, and
 * passes intents that ignore every call.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    ResetPasswordScreen(
        state = KmmResetPasswordState(
            toolbar = "Δημιουργία Νέου Κωδικού",
            header = "Παρακαλούμε συμπλήρωσε τον νέο κωδικό πρόσβασης για τον λογαριασμό σου.",
            inputHint = "Νέος Κωδικός Πρόσβασης",
            passwordValidations = arrayListOf(
                PasswordValidationUIModel(PasswordValidationUIModel.Type.LENGTH, "8-100 χαρακτήρες", false),
                PasswordValidationUIModel(PasswordValidationUIModel.Type.UPPERCASE, "Τουλάχιστον 1 Κεφαλαίο Γράμμα", false),
                PasswordValidationUIModel(PasswordValidationUIModel.Type.SYMBOL, "Τουλάχιστον 1 αριθμός ή ειδικός χαρακτήρας", false),
            ),
            isContinueEnabled = false,
            buttonText = "Συνέχεια",
        ),
        intents = object : KmmResetPasswordIntents {
            override fun onCloseClicked() {}

            override fun onContinueClicked() {}

            override fun onPasswordChanged(password: String) {}

            override fun onDestroy() {}
        }
    )
}

/**
 * Public entry used by the activity; it puts the toolbar and the scrolling content into
 * BaseScreen, and the toolbar's back button reports onCloseClicked.
 */
@Composable
fun ResetPasswordScreen(
    state: KmmResetPasswordState?,
    intents: KmmResetPasswordIntents?,
) {
    // The same scroll state goes both to BaseScreen through ScreenScrollableState and to the
    // content column, so the frame follows the scroll position of the content.
    val scrollable = rememberScrollState()

    BaseScreen(
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = { intents?.onCloseClicked() }
            )
        },
        scrollableState = ScreenScrollableState(scrollable),
        screenContent = {
            ScreenContent(
                state = state,
                intents = intents,
                scrollState = scrollable
            )
        }
    )
}

/**
 * Stacks the form vertically with 16dp side padding inside a column that scrolls with the shared
 * scroll state.
 */
@Composable
private fun ScreenContent(
    state: KmmResetPasswordState?,
    intents: KmmResetPasswordIntents?,
    scrollState: ScrollState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        VerticalSpace(24)
        Text(
            text = state?.header.orEmpty(),
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
        )
        VerticalSpace(32)
        // Each keystroke is sent to onPasswordChanged, and the state computes the rule results and
        // the enabled flag from it; input stops at 100 characters on a single line, and the theme
        // supplies the show and hide icons.
        RADInputFieldCompose(
            value = null,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    // Submits from the keyboard only while the password passes validation
                    if (state?.isContinueEnabled == true) {
                        intents?.onContinueClicked()
                    }
                }
            ),
            onValueChange = { value -> intents?.onPasswordChanged(value) },
            placeholder = state?.inputHint.orEmpty(),
            maxLength = 100,
            maxLines = 1,
            theme = TextFieldStyle.default.copy(
                passwordOnIcon = ImageSource(Icons.Default.Visibility),
                passwordOffIcon = ImageSource(Icons.Default.VisibilityOff),
            ),
        )
        // Shows each rule from the state with its own met or unmet flag; a null list is handed on
        // as is.
        PasswordValidationsView(state?.passwordValidations)
        VerticalSpace(32)
        // The button is enabled only when isContinueEnabled is exactly true, so a missing state or
        // a null flag leaves it disabled, which matches the keyboard's Done check.
        RADComposeButton(
            text = state?.buttonText.orEmpty(),
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            enabled = state?.isContinueEnabled == true,
            onClick = { intents?.onContinueClicked() },
        )
        VerticalSpace(24)
    }
}
