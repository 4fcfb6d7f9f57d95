/*
 * Renders the login screen from a shared KmmLoginState and sends every user action to
 * KmmLoginIntents. Either may be null: texts then fall back to empty strings and callbacks do
 * nothing. LoginScreen wraps the content in a BaseScreen with a back-navigation toolbar and a
 * vertically scrolling column. It then picks one of two private layouts by state.loginType: a
 * phone-or-card form, or a credentials form for email or phone plus password. Typed text goes out
 * through intents and comes back only through the next state, and the login button and keyboard
 * Done actions share one enable rule.
 */
package gr.valdato.wave_grocery.onboarding.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButton
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginState
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.customViews.externalLoginButtons.AppleButton
import gr.valdato.wave_grocery.customViews.externalLoginButtons.FacebookButton
import gr.valdato.wave_grocery.customViews.externalLoginButtons.GoogleButton
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import gr.valdato.wave_grocery.helpers.shouldUpdateInputField
import selnovo.atoms.ImageSource
import app.inputfield.RADInputFieldCompose
import app.inputfield.TextFieldStyle
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

@Composable
fun LoginScreen(state: KmmLoginState?, intents: KmmLoginIntents?) {
    // The same scroll state goes both to ScreenScrollableState for BaseScreen and to
    // verticalScroll on the column, so both read one scroll position, and remember keeps it across
    // recompositions.
    val scrollState = rememberScrollState()
    BaseScreen(
        toolbar = {
            WGToolbar(
                navType = WGToolbarNavType.BACK,
                title = state?.toolbar,
                onNavigationClick = {intents?.onScreenClose()}
            )
        },
        scrollableState = ScreenScrollableState(scrollState),
        screenContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When state is null or loginType is any other value, the else branch draws
                // nothing in the column, leaving only the toolbar.
                when (state?.loginType) {
                    KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD -> {
                        UserPhoneOrCard(state = state, intents = intents)
                    }

                    // Both password-based types share one layout; whether its first field asks for
                    // email or phone is decided again inside UserCredentials.
                    KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD,
                    KmmLoginViewModel.Prefs.LoginType.PHONE_AND_PASSWORD -> {
                        UserCredentials(state = state, intents = intents)
                    }

                    else -> {}
                }
            }
        }
    )
}

/**
 * Lays out, top to bottom, the optional external-provider buttons with an info line, the email or
 * phone field, the password field, a right-aligned forgot-password link and the primary login
 * button.
 */
@Composable
private fun UserCredentials(
    state: KmmLoginState?,
    intents: KmmLoginIntents?
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(16)
        val externalLoginOptions = state?.externalLoginOptions
        // The external section appears only for a non-empty options list; otherwise an 8dp spacer
        // replaces it and the fields move up. The state != null test also lets state.info below be
        // read without a safe call.
        if (state != null && externalLoginOptions != null && externalLoginOptions.isNotEmpty()) {
            // Each option is wrapped in 8dp spacers, so neighbouring buttons sit 16dp apart; two
            // options give 8, button, 8, 8, button, 8. Each button passes its provider to
            // loginButtonClicked, unlike the main button, which calls it with no argument.
            externalLoginOptions.forEach { item ->
                VerticalSpace(8)
                when (item.provider) {
                    ExternalLoginUIOption.Provider.GOOGLE -> {
                        GoogleButton(buttonText = item.buttonText, onClick = {
                            intents?.loginButtonClicked(item.provider)
                        })
                    }
                    ExternalLoginUIOption.Provider.APPLE -> {
                        AppleButton(buttonText = item.buttonText, onClick = {
                            intents?.loginButtonClicked(item.provider)
                        })
                    }
                    ExternalLoginUIOption.Provider.FACEBOOK -> {
                        FacebookButton(buttonText = item.buttonText, onClick = {
                            intents?.loginButtonClicked(item.provider)
                        })
                    }
                }
                VerticalSpace(8)
            }
            VerticalSpace(24)
            Text(
                text = state.info ?: "",
                modifier = Modifier
                    .fillMaxWidth(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                textAlign = TextAlign.Center,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
            VerticalSpace(32)
        } else {
            VerticalSpace(8)
        }

        // Phone or Email and Password field
        when(state?.loginType) {
            // The email field caps input at 50 characters, while the phone field below sets no
            // maxLength. In both, the shown value is state.emailOrPhone and resetValue is derived
            // from that same value.
            KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD -> RADInputFieldCompose(
                value = state.emailOrPhone,
                label = MR.strings.email.getString(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                onValueChange = { intents?.emailOrPhoneChanged(it) },
                maxLength = 50,
                maxLines = 1,
                resetValue = state.emailOrPhone.hasToResetInputField(),
            )
            KmmLoginViewModel.Prefs.LoginType.PHONE_AND_PASSWORD -> RADInputFieldCompose(
                value = state.emailOrPhone,
                label = MR.strings.phone.getString(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Next
                ),
                onValueChange = { intents?.emailOrPhoneChanged(it) },
                maxLines = 1,
                resetValue = state.emailOrPhone.hasToResetInputField(),
            )
            else -> { }
        }
        // The password field after this spacer gets value = null, so the state never writes the
        // password back into it. Typed text leaves only through passwordChanged, capped at 100
        // characters, and the theme swaps the visibility icons for the show and hide toggle.
        VerticalSpace(16)

        // Password field
        RADInputFieldCompose(
            value = null,
            label = MR.strings.password.getString(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                if (state != null && state.enableLoginButton) {
                    // Done on the password keyboard submits only when state exists and
                    // enableLoginButton is true. This is the same rule as the button's enabled
                    // flag, so the keyboard cannot submit while the button is disabled.
                    intents?.loginButtonClicked()
                }
            }),
            theme = TextFieldStyle.default.copy(
                passwordOnIcon = ImageSource(Icons.Default.Visibility),
                passwordOffIcon = ImageSource(Icons.Default.VisibilityOff)
            ),
            onValueChange = { intents?.passwordChanged(it) },
            maxLength = 100,
            maxLines = 1
        )

        // Forgot Password link
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Shows state.forgotPassword, or an empty string when it is missing; tapping the text
            // forwards to forgotPasswordClicked.
            Text(
                text = state?.forgotPassword ?: "",
                modifier = Modifier
                    .clickableIf {
                        intents?.forgotPasswordClicked()
                    },
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
        }
        // The 32dp gap separates the link row from the login button; the button's text falls back
        // to empty when state.button is null.
        VerticalSpace(32)

        // Login button
        RADButton(
            text = state?.button ?: "",
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            enabled = state != null && state.enableLoginButton,
            onClick = {
                intents?.loginButtonClicked()
            }
        )
        VerticalSpace(24)
    }
}

/**
 * Lays out an optional illustration, a header, one input that takes a phone number or card id with
 * a scan-card leading icon, and the primary login button.
 */
@Composable
private fun UserPhoneOrCard(
    state: KmmLoginState?,
    intents: KmmLoginIntents?
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        VerticalSpace(24)

        // The image block, including its trailing 24dp spacer, is composed only when imageResource
        // is non-null. Its drawableResId is wrapped in an ImageSource and drawn full width but at
        // most 172dp wide, fixed at 144dp high, and centred by the Box.
        state?.imageResource?.let { imageSource ->
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                WGImage(
                    imageSource = ImageSource(imageSource.drawableResId),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = 172.dp)
                        .height(144.dp)
                )
            }
            VerticalSpace(24)
        }


        // The header text falls back to an empty string when state or header is null, and is
        // start-aligned, unlike the centred info text in the credentials layout.
        Text(
            text = state?.header ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
        )
        VerticalSpace(32)

        // Unlike the credentials password field, this input echoes state.phoneOrCardId back as its
        // value, and resetValue comes from shouldUpdateInputField on that value. Tapping the
        // leading icon calls cardIconClicked, which is kept apart from typing, which calls
        // phoneOrCardChanged.
        RADInputFieldCompose(
            value = state?.phoneOrCardId,
            label = MR.strings.loginField.getString(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                if (state != null && state.enableLoginButton) {
                    // The keyboard Done action uses the same gate as the button below: it acts
                    // only when state is non-null and enableLoginButton is true.
                    intents?.loginButtonClicked()
                }
            }),
            leadingIcon = ImageSource(R.drawable.ic_scan_card),
            onLeadingIconClick = { intents?.cardIconClicked() },
            onValueChange = { intents?.phoneOrCardChanged(it) },
            maxLines = 1,
            resetValue = shouldUpdateInputField(state?.phoneOrCardId)
        )
        VerticalSpace(32)

        // The button is disabled whenever state is null, and otherwise follows enableLoginButton;
        // clicking calls the argument-free loginButtonClicked.
        RADButton(
            text = state?.button ?: "",
            type = ButtonType.Primary,
            size = ButtonSize.Big,
            enabled = state != null && state.enableLoginButton,
            onClick = {
                intents?.loginButtonClicked()
            }
        )
        VerticalSpace(24)
    }
}
