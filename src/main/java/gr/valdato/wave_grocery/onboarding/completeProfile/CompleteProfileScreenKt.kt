/*
 * Renders the onboarding profile-completion form from a shared view model's state and sends each
 * user action back to it as intents. CompleteProfileScreen subscribes to the view model's events
 * and state, then passes the latest state to CompleteProfileForm. That form draws the name, email
 * and phone fields and, when present, LoyaltyCardOptions, a horizontal list of LoyaltyCardOption
 * cards. Only scroll positions are remembered here: values, labels, errors, visibility and
 * editability all come from KmmCompleteProfileState, and every edit, tap or selection goes through
 * KmmCompleteProfileIntents, so the next emitted state drives the next recomposition.
 */
package gr.valdato.wave_grocery.onboarding.completeProfile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileFieldType
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileState
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.LoyaltyCardUIOption
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import app.inputfield.RADInputFieldCompose
import selnovo.atoms.SelectorFieldWidth
import selnovo.atoms.RadSelectorField
import selnovo.atoms.RADSelectorFieldStyle
import selnovo.atoms.ImageSource

/**
 * Hosts the whole screen. eventConsumer receives the KmmCompleteProfileFlow events the view model
 * emits, so the caller handles them rather than this composable.
 */
@Composable
fun CompleteProfileScreen(
    viewModel: KmmCompleteProfileViewModel,
    eventConsumer: (KmmCompleteProfileFlow) -> Unit
) {
    // Routes one-off flow events to eventConsumer, kept separate from the state rendering below.
    viewModel.WatchEvents(eventConsumer)
    // stateDelegate holds the latest observed state. Each read below casts its value to
    // KmmCompleteProfileState? and falls back when it is null: texts become empty strings and the
    // button becomes disabled.
    val stateDelegate = viewModel.stateObserver(
        initialState = KmmCompleteProfileState()
    )

    // The same scroll state goes to BaseScreen through ScreenScrollableState and to the Column's
    // verticalScroll, so the base screen sees exactly the offset the content scrolls by.
    val scroll = rememberScrollState()

    // The toolbar title comes from state, and the back action is delegated to
    // viewModel.onScreenClosed.
    BaseScreen(
        scrollableState = ScreenScrollableState(scroll),
        toolbar = {
            val state = stateDelegate.value as KmmCompleteProfileState?
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = viewModel::onScreenClosed
            )
        }
    ) {
        // The content column fills the screen and scrolls vertically, so the button below the form
        // can still be reached when the available height is too small.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scroll)
        ) {
            VerticalSpace(24)
            Text(
                text = (stateDelegate.value as KmmCompleteProfileState?)?.header ?: "",
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle()
            )
            VerticalSpace(24)
            // The view model itself is passed as the intents, so every callback in the form
            // reaches the same object that produces the state.
            CompleteProfileForm(
                stateDelegate.value as KmmCompleteProfileState?,
                viewModel
            )

            VerticalSpace(32)
            // Enabled only when the state reports isButtonEnabled, and false when there is no
            // state, so a submit cannot fire before data exists. The email field's Done action
            // checks the same flag.
            RADButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                enabled = (stateDelegate.value as KmmCompleteProfileState?)?.isButtonEnabled ?: false,
                text = (stateDelegate.value as KmmCompleteProfileState?)?.button ?: "",
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = viewModel::onButtonClicked
            )
            VerticalSpace(24)
        }
    }
}

@Composable
private fun CompleteProfileForm(
    state: KmmCompleteProfileState?,
    intents: KmmCompleteProfileIntents?
) {
    // Screen width without the horizontal paddings, split between the country code and the phone number
    val config = LocalConfiguration.current
    // Worked example: a 360 dp wide screen gives 312, so the phone number field gets 187.2 dp and
    // the country code gets 124.8 dp. The 48 equals the form's 16 dp padding on each side plus the
    // HorizontalSpace(16) between the two phone-row fields.
    val screenWidth = config.screenWidthDp - 48
    val phoneNumWidth = (screenWidth * 0.6).dp
    val phoneCodeWidth = (screenWidth * 0.4).dp

    val formModifier = Modifier.padding(horizontal = 16.dp)
    Column(
        modifier = formModifier
    ) {
        Text(
            text = state?.formTitle ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
        )

        // FIRST NAME
        state?.fieldsData?.firstName?.let { firstName ->
            if (firstName.isVisible) {
                // Each field block draws only when its data exists and isVisible is true. The
                // spacer sits inside that check, so a hidden field leaves no gap.
                VerticalSpace(24)

                // The typed text is sent through onFieldChanged tagged FIRST_NAME, and the field
                // shows whatever value the state carries next. The change lambda is remembered
                // with intents as its key, so recompositions reuse one callback until the intents
                // object changes. resetValue passes what hasToResetInputField reports for the
                // current value.
                RADInputFieldCompose(
                    value = state.fieldsData.firstName.value,
                    label = state.fieldsData.firstName.label ?: "",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    onValueChange = remember(intents) { { value ->
                        intents?.onFieldChanged(
                            KmmCompleteProfileFieldType.FIRST_NAME,
                            value
                        )
                    } },
                    maxLength = 50,
                    maxLines = 1,
                    errorText = state.fieldsErrorData.firstNameError,
                    enabled = state.fieldsData.firstName.isEditable,
                    resetValue = state.fieldsData.firstName.value.hasToResetInputField()
                )
            }
        }

        // LAST NAME
        state?.fieldsData?.lastName?.let { lastName ->
            if (lastName.isVisible) {
                VerticalSpace(16)
                // Same pattern as the first name, tagged LAST_NAME, with the same 50 character
                // single-line limit.
                RADInputFieldCompose(
                    value = state.fieldsData.lastName.value,
                    label = state.fieldsData.lastName.label ?: "",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    onValueChange = remember(intents) { { value ->
                        intents?.onFieldChanged(
                            KmmCompleteProfileFieldType.LAST_NAME,
                            value
                        )
                    } },
                    maxLength = 50,
                    maxLines = 1,
                    errorText = state.fieldsErrorData.lastNameError,
                    enabled = state.fieldsData.lastName.isEditable,
                    resetValue = state.fieldsData.lastName.value.hasToResetInputField()
                )
            }
        }

        // EMAIL
        state?.fieldsData?.email?.let { email ->
            if (email.isVisible) {
                VerticalSpace(16)
                // The email field is the last text field, so it uses an Email keyboard and a Done
                // action instead of Next.
                RADInputFieldCompose(
                    value = state.fieldsData.email.value,
                    label = state.fieldsData.email.label ?: "",
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (state.isButtonEnabled) {
                                // Done submits only when the button would be enabled, so the
                                // keyboard cannot bypass the button's rule. The flag is read from
                                // the state captured when this action was built.
                                intents?.onButtonClicked()
                            }
                        }
                    ),
                    onValueChange = remember(intents) { { value ->
                        intents?.onFieldChanged(
                            KmmCompleteProfileFieldType.EMAIL,
                            value
                        )
                    } },
                    maxLength = 50,
                    maxLines = 1,
                    errorText = state.fieldsErrorData.emailError,
                    enabled = state.fieldsData.email.isEditable,
                    resetValue = state.fieldsData.email.value.hasToResetInputField()
                )
            }
        }

        // PHONE NUMBER
        state?.fieldsData?.phoneNumber?.let { phoneNumber ->
            if (phoneNumber.isVisible) {
                VerticalSpace(16)
                // Places the country-code selector and the phone input side by side, centered. The
                // countryCode field has no visibility check of its own, so it appears whenever the
                // phone number is visible.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                    ) {
                        // PHONE CODE
                        VerticalSpace(8)
                        // The null fills the selector's first positional parameter. The value
                        // falls back to an empty string when no code is set. A tap only calls
                        // onCountryCodeClicked, and any picking that follows is left to the view
                        // model.
                        RadSelectorField(
                            null,
                            value = state.fieldsData.countryCode.value ?: "",
                            style = RADSelectorFieldStyle(
                                valueTextStyle = FoundationsHolder.foundations.textStyles.h4,
                                icon = ImageSource(
                                    imageVector = Icons.Default.KeyboardArrowDown
                                )
                            ),
                            width = SelectorFieldWidth.Fixed(phoneCodeWidth),
                            enabled = state.fieldsData.countryCode.isEditable,
                            onClick = remember(intents) { {
                                intents?.onCountryCodeClicked()
                            } }
                        )
                    }
                    HorizontalSpace(16)

                    // The phone input takes the 60% width share and shows a placeholder from
                    // state. Unlike the text fields, it passes no maxLength.
                    RADInputFieldCompose(
                        value = state.fieldsData.phoneNumber.value,
                        label = state.fieldsData.phoneNumber.label ?: "",
                        placeholder = state.fieldsData.phoneNumber.placeholder,
                        widthType = SelectorFieldWidth.Fixed(phoneNumWidth),
                        onValueChange = remember(intents) { { value ->
                            intents?.onFieldChanged(
                                KmmCompleteProfileFieldType.PHONE_NUMBER,
                                value
                            )
                        } },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Phone,
                            imeAction = ImeAction.Next
                        ),
                        maxLines = 1,
                        errorText = state.fieldsErrorData.phoneNumberError,
                        enabled = state.fieldsData.phoneNumber.isEditable,
                        resetValue = state.fieldsData.phoneNumber.value.hasToResetInputField()
                    )
                }
            }
        }
    }

    // LOYALTY OPTIONS
    state?.fieldsData?.loyaltyCard?.let { loyaltyCard ->
        if (loyaltyCard.isVisible && !loyaltyCard.loyaltyCardOptions.isNullOrEmpty()) {
            // The loyalty section is placed after the padded Column, so formModifier does not
            // inset it. Its title and LazyRow add their own 16 dp horizontal padding, which lets
            // the cards scroll to the screen edges. The section appears only when it is visible
            // and its option list is neither null nor empty.
            VerticalSpace(32)
            LoyaltyCardOptions(
                state = state,
                intents = intents
            )
        }
    }
}

@Composable
private fun LoyaltyCardOptions(
    state: KmmCompleteProfileState?,
    intents: KmmCompleteProfileIntents?
) {
    // Remembered so the horizontal scroll position survives recomposition, for example after a
    // selection changes the state.
    val scrollState = rememberLazyListState()

    Text(
        text = state?.loyaltyCardTitle ?: "",
        modifier = Modifier.padding(horizontal = 16.dp),
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle()
    )
    VerticalSpace(24)

    LazyRow(
        modifier = Modifier,
        state = scrollState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Each option becomes its own unkeyed item, in list order. The click lambda is remembered
        // on both intents and option, so an option whose data changes, such as its isSelected
        // flag, gets a fresh lambda that captures the new value.
        state?.fieldsData?.loyaltyCard?.loyaltyCardOptions?.forEach { option ->
            item {
                LoyaltyCardOption(
                    option = option,
                    onClick = remember(intents, option) { {
                        intents?.onLoyaltyCardOptionSelected(option)
                    } }
                )
            }
        }
    }
}

@Composable
private fun LoyaltyCardOption(
    option: LoyaltyCardUIOption,
    onClick: () -> Unit
) {
    // Selection is shown only through the background color: the additional layer at index 3 when
    // selected, and the surface color otherwise.
    val backgroundColor = if (option.isSelected) {
        FoundationsHolder.foundations.layers.additional[3].colorLong
    } else {
        FoundationsHolder.foundations.layers.surface.colorLong
    }
    // Each card has a fixed 54 dp height and corners rounded by the foundations' cornerRadius. The
    // whole box is the tap target, and the content is centered inside it.
    Box(
        modifier = Modifier
            .height(54.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp)
            )
            .clickableIf(
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = option.title ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle()
            )
            // The subtitle is skipped when it is null or empty, so a title-only option stays
            // vertically centered in the 54 dp box.
            if (!option.subtitle.isNullOrEmpty()) {
                Text(
                    text = option.subtitle ?: "",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle()
                )
            }
        }
    }
}
