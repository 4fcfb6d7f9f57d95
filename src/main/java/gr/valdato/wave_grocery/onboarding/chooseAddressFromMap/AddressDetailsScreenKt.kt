/*
 * Renders an address-details form that is driven entirely by a nullable KmmAddressDetailsState and
 * reports every user action through a nullable KmmAddressDetailsIntents. AddressDetailsScreen
 * shows a header, then Form with eight text inputs and a country-code selector in two-column rows,
 * then AddressTypeOptions as a horizontal chip row, then the continue button and an optional
 * delete link. No composable here keeps its own copy of field values or chip selection: each reads
 * from state on every recomposition and forwards taps and edits to intents. A null state gives
 * empty texts, a disabled button, no chips and no delete link.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valdato.selnovo.atoms.button.ButtonSize
import com.valdato.selnovo.atoms.button.ButtonType
import com.valdato.selnovo.atoms.button.RADComposeButton
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.AddressTypeUIOption
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmUserDetailsFieldType
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.ScreenScrollableState
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.helpers.hasToResetInputField
import selnovo.atoms.ImageSource
import selnovo.atoms.RADSelectorFieldStyle
import selnovo.atoms.RadSelectorField
import selnovo.atoms.SelectorFieldWidth
import app.inputfield.RADInputFieldCompose as InputField
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import app.ui.extensions.clickableIf

/**
 * Both parameters may be null, so every read uses safe calls with "" fallbacks, and every callback
 * does nothing when intents is null.
 */
@Composable
fun AddressDetailsScreen(
    state: KmmAddressDetailsState?,
    intents: KmmAddressDetailsIntents?,
) {
    // The same ScrollState goes to BaseScreen through ScreenScrollableState and to the Column's
    // verticalScroll below, so both refer to one scroll position. A second remembered state would
    // leave them out of step.
    val scrollState = rememberScrollState()
    BaseScreen(
        toolbar = {
            WGToolbar(
                title = state?.toolbar,
                navType = WGToolbarNavType.BACK,
                onNavigationClick = { intents?.onScreenClose() }
            )
        },
        scrollableState = ScreenScrollableState(scrollState)
    ) {
        // fillMaxSize with verticalScroll makes the header, form, chips and buttons scroll
        // together as one block. The children are laid out top to bottom in the order they are
        // emitted.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            VerticalSpace(24)
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = state?.header ?: "",
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                textAlign = TextAlign.Center
            )
            VerticalSpace(16)
            // Form and AddressTypeOptions emit their content straight into this Column.
            // AddressTypeOptions has no wrapper of its own, so its title, spacer and chip row
            // stack here as siblings.
            Form(
                state = state,
                intents = intents
            )
            VerticalSpace(24)
            AddressTypeOptions(state = state, intents = intents)
            VerticalSpace(32)
            // The button is enabled only when isButtonEnabled is exactly true, so a null state or
            // a null flag both disable it. Its label falls back to "".
            RADComposeButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                enabled = state?.isButtonEnabled == true,
                text = state?.button ?: "",
                type = ButtonType.Primary,
                size = ButtonSize.Big,
                onClick = {
                    intents?.continueButtonClicked()
                }
            )
            // Comparing with == true treats null as false. It also smart-casts state to non-null
            // inside the block, which is why state.deleteAddress below needs no safe call.
            if (state?.showDeleteAddress == true) {
                VerticalSpace(32)
                Text(
                    modifier = Modifier.clickableIf {
                        // A tap on the delete text only forwards to intents. The screen itself
                        // removes nothing.
                        intents?.deleteAddress()
                    },
                    text = state.deleteAddress ?: "",
                    color = FoundationsHolder.foundations.layers.primary.colorLong,
                    style = FoundationsHolder.foundations.textStyles.h3.toComposeStyle(),
                    textAlign = TextAlign.Center
                )
            }
            VerticalSpace(24)
        }
    }
}

/**
 * Draws one address-type chip: a 54 dp tall rounded box whose width follows its text plus 24 dp of
 * padding on each side. It reads only option.isSelected and option.title and passes the click
 * straight to the given lambda.
 */
@Composable
private fun AddressTypeOption(
    option: AddressTypeUIOption,
    onClick: () -> Unit
) {
    // Selected chips use the fourth entry of the foundations' additional layer colors, and
    // unselected chips use surfaceVariant. Selection comes from the option data and is not tracked
    // here.
    val backgroundColor = if (option.isSelected) {
        FoundationsHolder.foundations.layers.additional[3].colorLong
    } else {
        FoundationsHolder.foundations.layers.surfaceVariant.colorLong
    }
    // The corner radius is read from the foundations layers in dp, so the chip shape follows the
    // theme setting.
    Box(
        modifier = Modifier
            .height(54.dp)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp)
            )
            .clickableIf { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 24.dp),
            text = option.title ?: "",
            color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            style = FoundationsHolder.foundations.textStyles.bodyBold.toComposeStyle()
        )
    }
}

/**
 * Emits a title, a 16 dp spacer and a horizontally scrolling LazyRow of chips into the caller's
 * layout, without a wrapping container.
 */
@Composable
private fun AddressTypeOptions(state: KmmAddressDetailsState?, intents: KmmAddressDetailsIntents?) {
    // Remembering the state keeps the chip row's horizontal scroll offset across recompositions.
    val listState = rememberLazyListState()
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp
            ),
        text = state?.addressTypeOptionsTitle ?: "",
        color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
        style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
        textAlign = TextAlign.Start
    )
    VerticalSpace(16)
    // The 16 dp contentPadding insets the first and last chip from the screen edge while still
    // letting chips scroll through that margin. spacedBy puts 16 dp between neighbouring chips.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = 16.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start)
    ) {
        // Each option becomes its own lazy item, in list order. A null state or a null list gives
        // an empty row.
        state?.addressTypeOptions?.forEach { option ->
            item {
                // The lambda captures this option, so each chip hands its own whole option object,
                // not an index, to onAddressTypeSelected.
                AddressTypeOption(option = option, onClick = {
                    intents?.onAddressTypeSelected(option)
                })
            }
        }
    }
}

/**
 * Lays out four rows of two controls each. Each InputField shows the value, label and error from
 * its entry in state.fieldsData and sends edits to onInputFieldChange, tagged with the matching
 * KmmUserDetailsFieldType. The displayed text and error therefore come from state, not from the
 * field. Every text input is limited to 50 characters on one line.
 */
@Composable
private fun Form(
    state: KmmAddressDetailsState?,
    intents: KmmAddressDetailsIntents?
){
    // The width in dp is read from the current configuration, so the field width is recomputed
    // when the configuration changes. For example, a 360 dp screen gives (360 - 48) * 0.5 = 156 dp
    // per field. Two fields plus the 16 dp spacer then fill 328 dp, exactly the width inside the
    // 16 dp side padding.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Two fields share a row: screen width minus paddings and spacer, halved
    val containerWidth = (screenWidth - 48) * 0.5
    Column(
        modifier = Modifier
            .padding(
                horizontal = 16.dp
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // resetValue is derived from the current value through hasToResetInputField on each
            // recomposition, using the same pattern as every other field.
            InputField(
                value = state?.fieldsData?.streetName?.value,
                label = state?.fieldsData?.streetName?.label ?: "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.streetName?.error,
                resetValue = state?.fieldsData?.streetName?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.STREET_NAME)
                },
                maxLength = 50,
                maxLines = 1
            )
            HorizontalSpace(16)
            InputField(
                value = state?.fieldsData?.streetNumber?.value,
                label = state?.fieldsData?.streetNumber?.label ?: "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.streetNumber?.error,
                resetValue = state?.fieldsData?.streetNumber?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.STREET_NUMBER)
                },
                maxLength = 50,
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            InputField(
                value = state?.fieldsData?.city?.value,
                label = state?.fieldsData?.city?.label ?: "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.city?.error,
                resetValue = state?.fieldsData?.city?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.CITY)
                },
                maxLength = 50,
                maxLines = 1
            )
            HorizontalSpace(16)
            // Postal code and phone are the only fields that open a numeric keyboard. The others
            // use a text keyboard with Next to move focus on.
            InputField(
                value = state?.fieldsData?.postalCode?.value,
                label = state?.fieldsData?.postalCode?.label?:  "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.postalCode?.error,
                resetValue = state?.fieldsData?.postalCode?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.POSTAL_CODE)
                },
                maxLength = 50,
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            InputField(
                value = state?.fieldsData?.nameAtBell?.value,
                label = state?.fieldsData?.nameAtBell?.label ?: "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.nameAtBell?.error,
                resetValue = state?.fieldsData?.nameAtBell?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.NAME_AT_BELL)
                },
                maxLength = 50,
                maxLines = 1
            )
            HorizontalSpace(16)
            InputField(
                value = state?.fieldsData?.floor?.value,
                label = state?.fieldsData?.floor?.label ?: "",
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                errorText = state?.fieldsData?.floor?.error,
                resetValue = state?.fieldsData?.floor?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.FLOOR)
                },
                maxLength = 50,
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 8 dp spacer pushes the selector down inside its own Column, while the Row
            // centres that Column vertically against the phone field.
            Column {
                VerticalSpace(8)
                // Shows the current country code, or "" when there is none; the first positional
                // argument is passed as null. A tap only calls onCountryCodeClicked, and this
                // composable never writes countryCode itself.
                RadSelectorField(
                    null,
                    state?.fieldsData?.countryCode?.value ?: "",
                    SelectorFieldWidth.Fixed(width = containerWidth.dp),
                    style = RADSelectorFieldStyle(
                        valueTextStyle = FoundationsHolder.foundations.textStyles.h4,
                        icon = ImageSource(Icons.Default.KeyboardArrowDown)
                    ),
                    onClick = {
                        intents?.onCountryCodeClicked()
                    }
                )
            }
            HorizontalSpace(16)
            // Phone is the last field, so its IME action is Done instead of Next. It is also the
            // only field here that passes a placeholder from state.
            InputField(
                value = state?.fieldsData?.phone?.value,
                label = state?.fieldsData?.phone?.label ?: "",
                placeholder = state?.fieldsData?.phone?.placeholder,
                widthType = SelectorFieldWidth.Fixed(width = containerWidth.dp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                errorText = state?.fieldsData?.phone?.error,
                resetValue = state?.fieldsData?.phone?.value.hasToResetInputField(),
                onValueChange = {
                    intents?.onInputFieldChange(it, KmmUserDetailsFieldType.PHONE)
                },
                maxLength = 50,
                maxLines = 1
            )
        }
    }
}
