/*
 * Renders a change-password screen from a shared view model. The screen subscribes to the model's
 * state and its one-off flow events, then picks one of two bodies based on the state's type.
 * Accounts that use credentials get a disabled account field, current and new password fields,
 * validation feedback, a save button and a forgot-password link. Accounts that use an external
 * login get a provider card with a message, a target and an info line. State flows down from the
 * view model, and user actions flow back up through the model's intent methods, which the
 * credentials view calls.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.changePassword

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType

import com.valdato.selnovo.atoms.button.RADComposeButton

import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword.KmmChangePasswordViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.PasswordValidationsView
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.customViews.externalLoginButtons.facebookColor
import gr.valdato.wave_grocery.helpers.hasToResetInputField

import selnovo.atoms.ImageSource

import app.inputfield.TextFieldStyle
import app.inputfield.RADInputFieldCompose

import app.foundations.FoundationsHolder

/**
 * Entry composable. The caller supplies the view model and a consumer that handles each
 * KmmChangePasswordFlow event the model emits.
 */
@Composable
fun ChangePasswordScreen(
    viewModel: KmmChangePasswordViewModel,
    eventConsumer: (KmmChangePasswordFlow) -> Unit
) {
    // Hands both the view model and eventConsumer to WatchEvents, so flow events reach the caller
    // separately from the rendered state.
    WatchEvents(viewModel, eventConsumer)
    // Starts from a default KmmChangePasswordState. Everything below still reads state through
    // safe calls, so a null state leaves the toolbar title null and renders neither body.
    val state by viewModel.stateObserver(KmmChangePasswordState())
    // The same scroll state goes to BaseScreen and to the column's verticalScroll. This lets
    // BaseScreen see the position of the content that actually scrolls.
    val scrollableState = rememberScrollState()
    BaseScreen(
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onScreenClosed
            )
        },
        scrollableState = ScreenScrollableState(scrollableState)
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(scrollableState)
        ) {
            VerticalSpace(24)
            // The body depends only on the state's type. A null type renders just the two 24dp
            // spacers.
            when (state?.type) {
                // The view model itself is passed as the intents, so every user action in the
                // credentials view goes straight back to it.
                KmmChangePasswordState.Type.CREDENTIALS -> CredentialsTypeView(state?.credentialsData, viewModel)
                KmmChangePasswordState.Type.EXTERNAL_LOGIN -> ExternalLoginTypeView(state?.externalLoginData)
                null -> {}
            }
            VerticalSpace(24)
        }
    }
}

/**
 * Builds the credentials form. Every label and text falls back to an empty string when data or a
 * field is null, so the layout stays stable before data arrives.
 */
@Composable
private fun CredentialsTypeView(
    data: KmmChangePasswordState.CredentialsData?,
    intents: KmmChangePasswordIntents?
) {
    // Account identifier, shown read-only
    RADInputFieldCompose(
        value = data?.authInputValue,
        resetValue = hasToResetInputField(data?.authInputValue),
        label = data?.authInputLabel ?: "",
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next,
            keyboardType = when (data?.authInputType) {
                // The keyboard is chosen from the auth input type. EMAIL maps to the email
                // keyboard, PHONE to the phone keyboard, and a null or any other type to plain
                // text.
                KmmChangePasswordState.CredentialsData.AuthInputType.EMAIL -> KeyboardType.Email
                KmmChangePasswordState.CredentialsData.AuthInputType.PHONE -> KeyboardType.Phone
                else -> KeyboardType.Text
            }
        ),
        maxLength = 50,
        maxLines = 1,
        enabled = false
    )
    VerticalSpace(16)
    // Current password field. It is given a null value, so the screen never writes typed text back
    // into it. Each edit is reported through onCurrentPasswordChanged, and the model's
    // currentPasswordError is shown as the field's error.
    RADInputFieldCompose(
        value = null,
        label = data?.currentPasswordLabel ?: "",
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Password
        ),
        maxLength = 100,
        maxLines = 1,
        errorText = data?.currentPasswordError,
        theme = TextFieldStyle.default.copy(
            passwordOnIcon = ImageSource(Icons.Filled.Visibility),
            passwordOffIcon = ImageSource(Icons.Filled.VisibilityOff)
        ),
        onValueChange = { intents?.onCurrentPasswordChanged(it) }
    )
    VerticalSpace(16)
    // New password field. The keyboard Done action calls onSaveClicked only when
    // isSaveButtonEnabled is true, which is the same rule the save button uses. This stops the
    // keyboard from submitting while the button is disabled.
    RADInputFieldCompose(
        value = null,
        label = data?.newPasswordLabel ?: "",
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Password
        ),
        keyboardActions = KeyboardActions(onDone = {
            if (data?.isSaveButtonEnabled == true) intents?.onSaveClicked()
        }),
        maxLength = 100,
        maxLines = 1,
        errorText = data?.newPasswordError,
        theme = TextFieldStyle.default.copy(
            passwordOnIcon = ImageSource(Icons.Filled.Visibility),
            passwordOffIcon = ImageSource(Icons.Filled.VisibilityOff)
        ),
        onValueChange = { intents?.onNewPasswordChanged(it) }
    )
    // Shows the validation results from the state directly under the new password field, between
    // it and the save button.
    PasswordValidationsView(data?.passwordValidations)
    VerticalSpace(32)
    // The button is enabled only when isSaveButtonEnabled is exactly true. Null data or a null
    // flag leaves it disabled.
    RADComposeButton(
        text = data?.saveButton ?: "",
        type = ButtonType.Primary,
        size = ButtonSize.Big,
        enabled = data?.isSaveButtonEnabled == true,
        onClick = { intents?.onSaveClicked() }
    )
    VerticalSpace(20)
    //Forgot password
    Text(
        text = data?.forgotPassword ?: "",
        modifier = Modifier.fillMaxWidth().clickableIf {
            // A tap forwards to onForgotPasswordClicked. When intents is null, nothing happens.
            intents?.onForgotPasswordClicked()
        },
        color = FoundationsHolder.foundations.layers.primary.colorLong,
        textAlign = TextAlign.Center,
        style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle()
    )
}

/**
 * Builds a bordered card showing the external provider's icon, the message and the target,
 * followed by an info line below the card.
 */
@Composable
private fun ExternalLoginTypeView(
    data: KmmChangePasswordState.ExternalLoginData?
) {
    //Login Provider type
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        color = FoundationsHolder.foundations.layers.surface.colorLong,
        border = BorderStroke(1.dp, FoundationsHolder.foundations.layers.g300.colorLong),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is chosen per provider, and providerName is used as its content
            // description. Apple is tinted black and Facebook uses facebookColor, while Google's
            // icon is drawn untinted. A null or other provider shows no icon, but the 16dp
            // horizontal space is still added before the text.
            when (data?.externalProviderType) {
                ExternalLoginProvider.GOOGLE -> WGImage(
                    imageSource = ImageSource(R.drawable.google_icon),
                    contentDescription = data?.externalProviderType?.providerName,
                    modifier = Modifier.size(24.dp)
                )
                ExternalLoginProvider.APPLE -> WGImage(
                    imageSource = ImageSource(R.drawable.apple_icon),
                    contentDescription = data?.externalProviderType?.providerName,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black
                )
                ExternalLoginProvider.FACEBOOK -> WGImage(
                    imageSource = ImageSource(R.drawable.com_facebook_button_icon),
                    contentDescription = data?.externalProviderType?.providerName,
                    modifier = Modifier.size(24.dp),
                    tint = facebookColor
                )
                else -> {}
            }
            HorizontalSpace(16)
            // Stacks the message above the target. Both use the bodyBold style and differ only in
            // color: onSurfaceHigh for the message and onSurfaceLow for the target.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data?.message ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
                VerticalSpace(4)
                Text(
                    text = data?.target ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
                    style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
                )
            }
        }
    }
    // The info text sits below the card, outside the surface, after a 16dp gap.
    VerticalSpace(16)
    //Info label
    Text(
        text = data?.info ?: "",
        color = FoundationsHolder.foundations.layers.onSurfaceLow.colorLong,
        style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
    )
}
