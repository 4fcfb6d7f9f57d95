/*
 * Builds the Compose screen where a user views and edits their profile details. UserDetailsScreen
 * registers the view model for events and state, then lays out a toolbar, avatar, greeting, the
 * editable fields, a save button and a delete link inside one vertically scrolling column.
 * UserDetailsFields draws one input per field from the state's fieldsData and fieldsErrorData, and
 * sends each edit back through the intents interface tagged with a KmmUserDetailsFieldType. Save,
 * delete, close and country-code taps go straight to view model methods, while avatar edits go to
 * the caller's callback.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButton
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsFieldType
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsViewModel
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import app.inputfield.RADInputFieldCompose
import selnovo.atoms.ImageSource
import selnovo.atoms.RadSelectorField
import selnovo.atoms.RADSelectorFieldStyle
import selnovo.atoms.SelectorFieldWidth

@Composable
fun UserDetailsScreen(
    viewModel: KmmUserDetailsViewModel,
    userGreet: String?,
    onAvatarEditCallback: () -> Unit,
    eventConsumer: (KmmUserDetailsFlow) -> Unit,
) {
    // Starting state handed to stateObserver together with the view model; everything below reads
    // from the returned updatedState, not from this object.
    val state = KmmUserDetailsState()
    // Passes the view model and eventConsumer to WatchEvents, so KmmUserDetailsFlow values are
    // handled by the caller rather than inside this screen.
    WatchEvents(viewModel, eventConsumer)
    // updatedState.value may be null, so every read below uses safe calls with a fallback: blank
    // title and labels, and a disabled button and disabled fields until a state is present.
    val updatedState = stateObserver(viewModel, state)
    // The same scroll state drives the Column's verticalScroll and is wrapped in
    // ScreenScrollableState for BaseScreen, so both work from one scroll position.
    val scrollState = rememberScrollState()

    BaseScreen(
        toolbar = {
            val toolbar = updatedState.value?.toolbar
            WGToolbar(
                title = toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onCloseScreen
            )
        },
        scrollableState = ScreenScrollableState(scrollState),
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
        ) {

            VerticalSpace(24)

            // The avatar is always editable here, and its tap goes to onAvatarEditCallback instead
            // of to the view model.
            UserAvatar(
                filePath = updatedState.value?.avatarFilePath,
                size = AvatarSize.BIG,
                editable = true,
                onClick = onAvatarEditCallback,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            VerticalSpace(16)

            // The greeting comes from the caller's parameter, not from the observed state; a null
            // greeting renders as empty text.
            Text(
                text = userGreet ?: "",
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )

            VerticalSpace(24)

            UserDetailsFields(
                updatedState.value,
                viewModel
            )

            VerticalSpace(32)

            // The button stays disabled while there is no state or isButtonEnabled is false; a tap
            // calls updateUser on the view model.
            RADButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = getString(MR.strings.save_text),
                enabled = updatedState.value?.isButtonEnabled ?: false,
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = viewModel::updateUser
            )

            VerticalSpace(24)

            // Because of fillMaxWidth, the whole row width is tappable, and a tap calls deleteUser
            // on the view model.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableIf(
                        onClick = {
                            viewModel.deleteUser()
                        }
                    ),
                text = getString(MR.strings.delete_user),
                style = FoundationsHolder.foundations.textStyles.label2.toComposeStyle(),
                color = FoundationsHolder.foundations.layers.danger.colorLong,
                textAlign = TextAlign.Center,
            )

            VerticalSpace(24)
        }
    }
}

@Preview
@Composable
private fun UserDetailsScreenPreview() {
    // The preview builds a fresh view model with no arguments, a fixed greeting string and no-op
    // callbacks.
    UserDetailsScreen(
        viewModel = KmmUserDetailsViewModel(),
        userGreet = "Γεια σου Ελένη",
        onAvatarEditCallback = {},
        eventConsumer = {}
    )
}

/**
 * Takes the intents interface rather than the view model type; the screen passes its view model,
 * so all field changes and country-code taps reach the same object.
 */
@Composable
private fun UserDetailsFields(
    state: KmmUserDetailsState?,
    intents: KmmUserDetailsIntents,
) {
    // Width left for the country code and phone row after the side paddings and the spacer between them
    val availableWidth = (LocalConfiguration.current.screenWidthDp - (16 * 3)).toDouble()
    // Splits the remaining width 60/40 between the phone and country-code fields; on a 360dp
    // screen availableWidth is 360 - 48 = 312, giving 187.2dp for the phone and 124.8dp for the
    // country code.
    val phoneWidth = (0.6 * availableWidth).dp
    val countryCodeWidth = (availableWidth * 0.4).dp

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
    ) {
        // Each text field follows one pattern: value and label come from fieldsData, the error
        // comes from fieldsErrorData, the field is enabled only when isEditable is true,
        // resetValue is derived from the current value by hasToResetInputField, and every change
        // sends the field type with the new text to onFieldChanged.
        RADInputFieldCompose(
            value = state?.fieldsData?.firstName?.value,
            label = state?.fieldsData?.firstName?.label ?: "",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            errorText = state?.fieldsErrorData?.firstNameError,
            enabled = state?.fieldsData?.firstName?.isEditable ?: false,
            resetValue = state?.fieldsData?.firstName?.value.hasToResetInputField(),
            onValueChange = { intents.onFieldChanged(KmmUserDetailsFieldType.FIRST_NAME, it) },
            maxLines = 1,
        )

        RADInputFieldCompose(
            value = state?.fieldsData?.lastName?.value,
            label = state?.fieldsData?.lastName?.label ?: "",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
            errorText = state?.fieldsErrorData?.lastNameError,
            enabled = state?.fieldsData?.lastName?.isEditable ?: false,
            resetValue = state?.fieldsData?.lastName?.value.hasToResetInputField(),
            onValueChange = { intents.onFieldChanged(KmmUserDetailsFieldType.LAST_NAME, it) },
            maxLines = 1,
        )

        // The email field uses the email keyboard and a Done action, while the name fields before
        // it use Next.
        RADInputFieldCompose(
            value = state?.fieldsData?.email?.value,
            label = state?.fieldsData?.email?.label ?: "",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            errorText = state?.fieldsErrorData?.emailError,
            enabled = state?.fieldsData?.email?.isEditable ?: false,
            resetValue = state?.fieldsData?.email?.value.hasToResetInputField(),
            onValueChange = { intents.onFieldChanged(KmmUserDetailsFieldType.EMAIL, it) },
            maxLines = 1,
        )

        // The row is top-aligned and centered, holding the country-code selector and the phone
        // input side by side.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {

            Column {

                // Moves the selector 8dp down inside the top-aligned row, so it is not flush with
                // the top of the phone input.
                VerticalSpace(8)

                // The selector has no label and shows an empty string when no country code is set;
                // it does not edit text itself, and a tap only calls onCountryCodeClicked.
                RadSelectorField(
                    label = null,
                    value = state?.fieldsData?.countryCode?.value ?: "",
                    width = SelectorFieldWidth.Fixed(countryCodeWidth),
                    enabled = state?.fieldsData?.countryCode?.isEditable ?: false,
                    style = RADSelectorFieldStyle(
                        icon = ImageSource(Icons.Default.KeyboardArrowDown),
                        labelTextStyle = FoundationsHolder.foundations.textStyles.bodyReg,
                    ),
                    onClick = intents::onCountryCodeClicked
                )
            }

            HorizontalSpace(16)

            // The phone field's width is fixed at the computed phoneWidth. It is the only field
            // with a placeholder, and it uses the phone keyboard.
            RADInputFieldCompose(
                widthType = SelectorFieldWidth.Fixed(phoneWidth),
                value = state?.fieldsData?.phoneNumber?.value,
                label = state?.fieldsData?.phoneNumber?.label ?: "",
                placeholder = state?.fieldsData?.phoneNumber?.placeholder,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                errorText = state?.fieldsErrorData?.phoneNumberError,
                enabled = state?.fieldsData?.phoneNumber?.isEditable ?: false,
                resetValue = state?.fieldsData?.phoneNumber?.value.hasToResetInputField(),
                onValueChange = { intents.onFieldChanged(KmmUserDetailsFieldType.PHONE_NUMBER, it) },
                maxLines = 1,
            )
        }
    }
}
