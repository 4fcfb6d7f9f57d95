/*
 * Draws a home-screen header block with two rows: an address row, and below it a delivery-service
 * row with an icon and a stack of text lines. DeliveryInfoViewV1 is the entry point. It reads its
 * values from HomeHeaderViewData, fills in a localized fallback for an empty timeslot, and passes
 * everything down. DeliveryServiceViewV1 then picks an icon and hands the texts to
 * DeliveryInfoV1texts. Localized fallbacks are resolved through getKmmString with the current
 * Android context, so these composables need a composition that provides LocalContext.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

import app.foundations.FoundationsHolder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.outlined.DeliveryDining
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.VerticalSpace
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

/**
 * Spacing value given to every HorizontalSpace and VerticalSpace call here, so all gaps in the
 * header stay equal.
 */
private const val DEFAULT_SPACE = 4

/**
 * Shows a home icon, the address on one ellipsized line, and a drop-down arrow, all vertically
 * centered in a Row.
 */
@Composable
fun AddressViewV1(address: String, iconTint: Color, textColor: Color) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text starts with weight(1f) so that a long address is squeezed and ellipsized, which
        // keeps the arrow on screen. The variable is state, so changing it from onTextLayout
        // causes a recomposition with the new modifier.
        var textModifier by remember {
            mutableStateOf(Modifier.weight(1f, fill = true))
        }
        Icon(
            imageVector = Icons.Outlined.Home,
            contentDescription = "address",
            modifier = Modifier.size(24.dp),
            tint = iconTint
        )
        HorizontalSpace(DEFAULT_SPACE)
        // After each layout, onTextLayout swaps the modifier. It keeps the weight if the text
        // overflowed, and switches to wrapContentWidth if it fit, so a short address is followed
        // directly by the arrow instead of a stretched gap.
        Text(
            text = address,
            modifier = textModifier,
            color = textColor,
            style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow) {
                    // Text is truncated, keep weight
                    textModifier = Modifier.weight(1f, fill =  true)

                } else {
                    // Text fits fully, take only the space it needs
                    textModifier = Modifier.wrapContentWidth()
                }
            }
        )
        HorizontalSpace(DEFAULT_SPACE)
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = "address",
            modifier = Modifier,
            tint = iconTint
        )
    }
}

/**
 * Stacks up to four single-line texts in a fixed order: service name, nearest timeslot,
 * unavailable timeslot, then the temporary timeslot. This display order differs from the parameter
 * order.
 */
@Composable
fun DeliveryInfoV1texts(
    selectedDeliveryServiceText: String,
    nearestTimeslotText: String?,
    nearestTimeslotTempText: String?,
    unavailableTimeslotText: String?,
    textColor: Color
) {
    Column(
        modifier = Modifier.wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty service text is replaced with the localized choose-store string, so the first
        // line is never blank.
        val shopText = if(selectedDeliveryServiceText.isEmpty()) getKmmString(MR.strings.home_header_choose_store).toString(LocalContext.current)  else selectedDeliveryServiceText
        Text(
            text = shopText,
            modifier = Modifier.wrapContentWidth(),
            color = textColor,
            style = FoundationsHolder.foundations.textStyles.assistiveBold.toComposeStyle(),
            maxLines = 1
        )
        // Each optional line is drawn only when its value is non-null. An empty string still
        // produces an empty Text.
        nearestTimeslotText?.let {
            Text(
                text = it,
                modifier = Modifier.wrapContentWidth(),
                color = textColor,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                maxLines = 1
            )
        }
        unavailableTimeslotText?.let {
            Text(
                text = it,
                modifier = Modifier.wrapContentWidth(),
                color = textColor,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                maxLines = 1
            )
        }
        nearestTimeslotTempText?.let {
            Text(
                text =it,
                modifier = Modifier.wrapContentWidth(),
                color = textColor,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
                maxLines = 1
            )
        }
    }
}

/**
 * Entry composable. The caller's modifier goes only on the outer Column, and the inner rows size
 * themselves.
 */
@Composable
fun DeliveryInfoViewV1(
    modifier: Modifier, data: HomeHeaderViewData,
    iconTint: Color,
    textColor: Color
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AddressViewV1(data.selectedAddressText, iconTint, textColor)
        VerticalSpace(DEFAULT_SPACE)
        val selectedDeliveryServiceType = data.selectedDeliveryServiceType
        val selectedDeliveryServiceText = data.selectedDeliveryServiceText
        // Only an exactly empty string is swapped for the localized no-timeslot message. Any other
        // value is passed through unchanged.
        val nearestTimeslotText = if (data.nearestTimeslotText != "") data.nearestTimeslotText else getKmmString(MR.strings.soonest_delivery_timeslot_no_s).toString(LocalContext.current)
        val unavailableTimeslotText = data.unavailableTimeslotText
        val nearestTimeslotTempText = data.nearestTimeslotTempText

        // Arguments are positional and follow DeliveryServiceViewV1's parameter order, where the
        // temp text comes before the unavailable text. Swapping them would silently change which
        // text lands in which line.
        DeliveryServiceViewV1(
            selectedDeliveryServiceType,
            selectedDeliveryServiceText,
            nearestTimeslotText,
            nearestTimeslotTempText,
            unavailableTimeslotText,
            iconTint, textColor
        )
    }
}

/**
 * Lays out the service icon next to the text stack from DeliveryInfoV1texts.
 */
@Composable
fun DeliveryServiceViewV1(
    selectedDeliveryServiceType: String, selectedDeliveryServiceText: String,
    nearestTimeslotText: String?,
    nearestTimeslotTempText: String?,
    unavailableTimeslotText: String?,
    iconTint: Color,
    textColor: Color

) {
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Compares the type string with each RemoteConfig service type's serviceType value. For
        // example, a string equal to EXPRESS's value gets the DeliveryDining icon. Any unmatched
        // string, including an empty one, gets the same shipping icon as NORMAL.
        val painter = when(selectedDeliveryServiceType){
            RemoteConfig.DeliveryServiceType.NORMAL.serviceType -> Icons.Outlined.LocalShipping
            RemoteConfig.DeliveryServiceType.EXPRESS.serviceType -> Icons.Outlined.DeliveryDining
            RemoteConfig.DeliveryServiceType.TAKE_AWAY.serviceType -> Icons.Outlined.ShoppingBag
            else -> Icons.Outlined.LocalShipping
        }
        Icon(
            imageVector = painter,
            contentDescription = "address",
            modifier = Modifier.size(24.dp),
            tint = iconTint
        )
        HorizontalSpace(DEFAULT_SPACE)
        // Positional call. The parameter order matches DeliveryInfoV1texts (nearest, temp,
        // unavailable), even though that function displays unavailable before temp.
        DeliveryInfoV1texts(selectedDeliveryServiceText,nearestTimeslotText,nearestTimeslotTempText,unavailableTimeslotText,textColor)
    }
}
