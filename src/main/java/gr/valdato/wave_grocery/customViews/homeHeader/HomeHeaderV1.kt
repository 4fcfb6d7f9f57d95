/*
 * Draws the home screen's header bar: a surface with rounded bottom corners that holds the user's
 * avatar and the delivery info on the left and the cart icon on the right. All texts and the
 * avatar path come from HomeHeaderViewData, and all tints come from HomeHeaderColors. Each of the
 * three tap targets forwards to its own HomeHeaderViewCallback method, so the header redraws only
 * from what the caller passes in.
 */
package gr.valdato.wave_grocery.customViews.homeHeader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace
import app.ui.extensions.clickableIf
import gr.valdato.wave_grocery.menu.CartIcon
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.AvatarSize
import gr.valdato.wave_grocery.menu.tabs.home.profile.userDetails.UserAvatar

@Composable
public fun HomeHeaderV1(
    modifier: Modifier,
    data: HomeHeaderViewData,
    colorsData: HomeHeaderColors,
    callback: HomeHeaderViewCallback,
) {
    // Height is fixed at 89dp; the corner radius and elevation are numeric theme values from
    // FoundationsHolder, converted to dp here.
    Surface(
        modifier = modifier.fillMaxWidth().height(89.dp),
        // only the bottom corners are rounded
        shape = RoundedCornerShape(
            bottomStart = FoundationsHolder.foundations.layers.cornerRadius.dp,
            bottomEnd = FoundationsHolder.foundations.layers.cornerRadius.dp
        ),
        color = colorsData.bgColor,
        elevation = FoundationsHolder.foundations.layers.sElevation.dp
    ) {
        // The 8dp top and bottom padding leaves 73dp of the 89dp for content, and SpaceBetween
        // keeps the cart icon at the right edge.
        Row(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                .background(Color.Transparent)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this row all the width left after the 16dp spacer and the cart
            // icon, so long delivery texts are measured inside it instead of pushing the cart
            // aside.
            Row(
                modifier = Modifier.fillMaxHeight()
                    .background(Color.Transparent)
                    .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The avatar is not editable here; tapping its 40dp box only reports
                // onProfileImageClick.
                UserAvatar(
                    filePath = data.avatarFilePath,
                    size = AvatarSize.SMALL,
                    editable = false,
                    modifier = Modifier.size(40.dp).clickableIf {
                        callback.onProfileImageClick()
                    },
                    avatarIconTintColor = colorsData.userAvatarIconTint
                )

                8.HorizontalSpace()

                // fillMaxWidth takes what remains of the weighted row after the avatar and the 8dp
                // gap, and the whole block is one tap target for delivery options.
                DeliveryInfoViewV1(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().clickableIf {
                        callback.onDeliveryOptionsClick()
                    },
                    data = data,
                    iconTint = colorsData.iconsTint,
                    textColor = colorsData.textsColor
                )
            }
            16.HorizontalSpace()
            CartIcon(
                iconTint = colorsData.cartIconTint,
                textColor = colorsData.cartIconTextColor
            ) {
                // The trailing lambda of CartIcon is its tap handler.
                callback.onCartClick()
            }
        }
    }
}

@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun Preview() {
    // Sample data with a nullable timeslot left unset, no-op callbacks and default colours for the
    // design preview.
    HomeHeaderV1(
        modifier = Modifier,
        data = HomeHeaderViewData(
            avatarFilePath = "",
            selectedAddressText = "Οδός Παραδείγματος 1",
            selectedDeliveryServiceType = "express",
            selectedDeliveryServiceText = "Express Παραδοση",
            nearestTimeslotText = "Συντομότερο 09:00 - 10:00",
            unavailableTimeslotText = null,
            totalCartPriceText = "72,10€",
            totalCartQuantity = 12
        ),
        callback = object : HomeHeaderViewCallback {
            override fun onProfileImageClick() {}
            override fun onDeliveryOptionsClick() {}
            override fun onCartClick() {}
        },
        colorsData = HomeHeaderColors()
    )
}
