/*
 * Draws the V2 home header in Compose: a fixed-height surface holding a top row of profile avatar,
 * app logo and cart icon, followed by a clickable delivery strip. HomeHeaderV2 builds the layout
 * and passes the same HomeHeaderViewData, HomeHeaderColors and HomeHeaderViewCallback unchanged to
 * DeliveryInfoV2. Clicks leave only through the callback: profile image, cart and delivery options
 * each call their own method. The strip switches to foundation layer colors, and replaces the
 * address with the unavailable-timeslot message, whenever unavailableTimeslotText is non-null.
 */
package gr.valdato.wave_grocery.customViews.homeHeader.V2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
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
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.extensions.VerticalSpace as VerticalSpacer
import app.ui.extensions.clickableIf
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.homeHeader.HomeHeaderColors
import gr.valdato.wave_grocery.customViews.homeHeader.HomeHeaderViewCallback
import gr.valdato.wave_grocery.customViews.homeHeader.HomeHeaderViewData
import gr.valdato.wave_grocery.menu.CartIcon
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.AvatarSize
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserAvatar
import selnovo.atoms.ImageSource

/**
 * Shared horizontal inset, used as dp for the delivery text start, the arrow end and both sides of
 * the top row. This keeps the avatar and cart lined up with the strip's text and arrow.
 */
private const val HORIZONTAL_PADDING = 16

/**
 * This composable function provides information about the selected delivery options
 * (slot and store) and address. Follows the Header in the Home tab
 * @param data selected delivery service, nearest timeslot, selected address, unavailable time slot
 * @param colorsData delivery info bg color, texts color, icons tint
 * @param callback delivery options click callback
 */

@Composable
fun DeliveryInfoV2(
    data: HomeHeaderViewData,
    colorsData: HomeHeaderColors,
    callback: HomeHeaderViewCallback
) {
    // A non-null unavailableTimeslotText is the one switch for the greyed style. When it is set,
    // background, text and icon colors all come from the foundation layers; otherwise they come
    // from colorsData. The same value also replaces the address line below.
    val bgColor =
        if (data.unavailableTimeslotText != null)
            FoundationsHolder.foundations.layers.surfaceVariant.colorLong
        else
            colorsData.deliveryInfoBgColor

    val textsColor =
        if (data.unavailableTimeslotText != null)
            FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
        else
            colorsData.textsColor

    val iconsTint =
        if (data.unavailableTimeslotText != null)
            FoundationsHolder.foundations.layers.onSurfaceLow.colorLong
        else
            colorsData.iconsTint

    // Fixed 48dp strip. SpaceBetween pushes the text column to the start and the arrow to the end,
    // and a tap anywhere on the row reports onDeliveryOptionsClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(bgColor)
            .padding(vertical = 4.dp)
            .clickableIf { callback.onDeliveryOptionsClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .padding(start = HORIZONTAL_PADDING.dp)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Remembered modifiers for the two lines, both starting as a filling weight within the
            // column. They are held in state so the layout callbacks below can replace them, which
            // triggers a recomposition with the new sizing.
            var showNearestDateTime by remember { mutableStateOf(Modifier.weight(1f, true)) }
            var showAddress by remember { mutableStateOf(Modifier.weight(1f, true)) }

            // Builds "service, timeslot". An empty service name falls back to the localized
            // choose-store string, and the timeslot prefers nearestTimeslotText, then
            // nearestTimeslotTempText. For example, service "Delivery" with only the temp text
            // "Today 18:00" gives "Delivery, Today 18:00". With both timeslot values null, the
            // line ends in ", ".
            val deliveryMethodAndTimeslotText = data.selectedDeliveryServiceText.ifEmpty {
                getKmmString(MR.strings.home_header_choose_store).toString(LocalContext.current)
            } + ", " + (data.nearestTimeslotText ?: data.nearestTimeslotTempText ?: "")

            Text(
                text = deliveryMethodAndTimeslotText,
                color = textsColor,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                modifier = showAddress,
                // An overflowing text takes the remaining height, otherwise it wraps its content
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        showNearestDateTime = Modifier.weight(1f, true)
                    }else{
                        showNearestDateTime = Modifier.wrapContentSize()
                    }
                },
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The second line shows the unavailable-timeslot message when present, else the
            // selected address. Like the first line, it is cut to one line with an ellipsis, so
            // long addresses never push the strip past its 48dp height.
            Text(
                text = data.unavailableTimeslotText  ?: data.selectedAddressText,
                color = textsColor,
                style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                modifier = showNearestDateTime,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.hasVisualOverflow) {
                        showNearestDateTime = Modifier.weight(1f, true)

                    }else{
                        showNearestDateTime = Modifier.wrapContentSize()
                    }
                },
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

        }
        // Decorative chevron with no content description. It takes iconsTint, so it greys out
        // together with the texts when the timeslot is unavailable.
        Icon(
            modifier = Modifier.padding(end = HORIZONTAL_PADDING.dp),
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = iconsTint
        )
    }

}

/**
 * A compose container view for the Home Header
 * @param modifier Modifier
 * @param data Data [HomeHeaderViewData]. Store and Address data
 * @param colorsData Colors for bgColor, userAvatarIconTint, cartIconTint, cartIconTextColor,
 * deliveryInfoBgColor, textsColor, iconsTint
 * @param callback profile image, cart and delivery options click callbacks
 */


@Composable
fun HomeHeaderV2(
    modifier: Modifier,
    data: HomeHeaderViewData,
    colorsData: HomeHeaderColors,
    callback: HomeHeaderViewCallback,
) {

    // Fixed 120dp, square-cornered surface raised by the foundation elevation. Its column ends
    // with the 48dp delivery strip, so the spacers and the icon row share the rest of the height.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(120.dp),
        shape = RoundedCornerShape(0.dp),
        color = colorsData.bgColor,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp

    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            VerticalSpacer(16)
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = HORIZONTAL_PADDING.dp)
                        .wrapContentHeight()
                        .background(Color.Transparent)
                ) {
                    // Three references. The avatar pins to the start and the cart to the end, both
                    // vertically centred. The logo is centred on the whole layout, so it stays in
                    // the middle whatever the widths of the avatar and cart.
                    val (userAvatarRef, wgLogoRef, cartIcon) = createRefs()

                    // Avatar is loaded from data.avatarFilePath in the small size, tinted by
                    // colorsData, and tapping it reports onProfileImageClick.
                    UserAvatar(
                        data.avatarFilePath,
                        AvatarSize.SMALL,
                        false,
                        modifier = Modifier
                            .clickableIf { callback.onProfileImageClick() }
                            .constrainAs(userAvatarRef) {
                                centerVerticallyTo(parent)
                                start.linkTo(parent.start)
                            },
                        avatarIconTintColor = colorsData.userAvatarIconTint
                    )


                    // The app launcher drawable serves as the logo and has no content description.
                    WGImage(
                        ImageSource(resId = R.drawable.ic_launcher),
                        null,
                        modifier = Modifier
                            .wrapContentSize()
                            .constrainAs(wgLogoRef) {
                                centerTo(parent)
                            },
                    )

                    // A cart click is forwarded to callback.onCartClick. The icon tint and the
                    // text color come from colorsData.
                    CartIcon(
                        modifier = Modifier.constrainAs(cartIcon) {
                            centerVerticallyTo(parent)
                            end.linkTo(parent.end)
                        },
                        iconTint = colorsData.cartIconTint,
                        textColor = colorsData.cartIconTextColor,
                        onCartClick = { callback.onCartClick() }
                    )
                }
            }
            // Gap between the icon row and the delivery strip, matching the 16 spacer above the
            // row.
            VerticalSpacer(12)
            // Receives the same data, colors and callback, so its click handling and
            // unavailable-timeslot styling follow the rules in DeliveryInfoV2.
            DeliveryInfoV2(data, colorsData, callback)


        }
    }
}
