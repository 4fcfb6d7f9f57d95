/*
 * Maps an address-type or delivery-service-type string to a Material icon. chooseImage first
 * compares it with the three AddressType values and passes anything else to getServiceImageVector,
 * which compares it with the three delivery service types. Each per-type helper picks a Rounded,
 * Outlined or Filled variant from the filled, selected and compact flags in a top-to-bottom when,
 * so the first matching branch wins. Both kinds of string share one parameter, so a string equal
 * to an address type always resolves as that address type.
 */
package gr.valdato.wave_grocery.utils

import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkOutline
import androidx.compose.material.icons.outlined.DeliveryDining as OutlinedDeliveryDining
import androidx.compose.material.icons.outlined.Home as OutlinedHome
import androidx.compose.material.icons.outlined.LocalShipping as OutlinedLocalShipping
import androidx.compose.material.icons.outlined.Place as OutlinedPlace
import androidx.compose.material.icons.outlined.ShoppingBag as OutlinedShoppingBag
import androidx.compose.material.icons.outlined.Work as OutlinedWork
import androidx.compose.material.icons.rounded.DeliveryDining
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LocalShipping
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.ShoppingBag
import androidx.compose.material.icons.rounded.Work
import androidx.compose.ui.graphics.vector.ImageVector
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.enums.AddressType

/**
 * The defaults filled=true, selected=true, compact=false give the Outlined variant for every type:
 * for example, home gets its Outlined Home icon.
 */
@Composable
fun chooseImage(
    addressOrServiceType: String,
    filled: Boolean = true,
    selected: Boolean = true,
    compact: Boolean = false,
): ImageVector =
    when {
        addressOrServiceType == AddressType.HOME.type ->
            getHomeImageVector(filled, selected, compact)

        addressOrServiceType == AddressType.WORK.type ->
            getWorkImageVector(filled, selected, compact)

        addressOrServiceType == AddressType.OTHER.type ->
            getOtherImageVector(filled, selected, compact)

        else -> {
            // Any string that is not an address type is treated as a service type from here on.
            getServiceImageVector(filled, selected, compact, addressOrServiceType)
        }
    }

private fun getServiceImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
    addressOrServiceType: String,
): ImageVector =
    if (addressOrServiceType == RemoteConfig.DeliveryServiceType.EXPRESS.serviceType) {
        getExpressImageVector(filled, selected, compact)
    } else if (addressOrServiceType == RemoteConfig.DeliveryServiceType.NORMAL.serviceType) {
        getNormalImageVector(filled, selected, compact)
    } else if (addressOrServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY.serviceType) {
        // Take-away icons ignore the filled flag, so it is not passed.
        getTakeAwayImageVector(selected, compact)
    } else {
        // Unrecognized strings get the rounded shipping icon.
        Icons.Rounded.LocalShipping
    }

/**
 * Example: filled=false, selected=false, compact=false skips the first two branches and gives the
 * outlined icon, while the same flags with compact=true fall to the rounded else branch.
 */
private fun getNormalImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        filled && !selected -> Icons.Rounded.LocalShipping
        selected && compact -> Icons.Rounded.LocalShipping
        compact.not() -> Icons.Outlined.OutlinedLocalShipping
        else -> Icons.Rounded.LocalShipping
    }

private fun getExpressImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        filled && !selected -> Icons.Rounded.DeliveryDining
        selected && compact -> Icons.Rounded.DeliveryDining
        compact.not() -> Icons.Outlined.OutlinedDeliveryDining
        else -> Icons.Rounded.DeliveryDining
    }

/**
 * Unlike normal and express, the outlined icon needs selected=true. Unselected and unfilled gives
 * the rounded icon whatever compact is.
 */
private fun getOtherImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        filled && !selected -> Icons.Rounded.Place
        selected && compact -> Icons.Rounded.Place
        selected && !compact -> Icons.Outlined.OutlinedPlace
        else -> Icons.Rounded.Place
    }

/**
 * Example: filled=false, selected=false gives Filled.WorkOutline, while selected=true,
 * compact=false gives Outlined Work whatever filled is.
 */
private fun getWorkImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        filled && !selected -> Icons.Rounded.Work
        selected && compact -> Icons.Rounded.Work
        selected && !compact -> Icons.Outlined.OutlinedWork
        !filled -> Icons.Filled.WorkOutline
        else -> Icons.Rounded.Work
    }

/**
 * Example: filled=false, selected=false, compact=true reaches the !filled branch and gives the
 * outlined home icon, unlike the other address types.
 */
private fun getHomeImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        filled && !selected -> Icons.Rounded.Home
        selected && compact -> Icons.Rounded.Home
        selected && !compact -> Icons.Outlined.OutlinedHome
        !filled -> Icons.Outlined.OutlinedHome
        else -> Icons.Rounded.Home
    }

/**
 * In effect, compact always gives the rounded bag, whether or not the icon is selected, and
 * non-compact always gives the outlined bag.
 */
private fun getTakeAwayImageVector(
    selected: Boolean,
    compact: Boolean,
): ImageVector =
    when {
        selected && compact -> Icons.Rounded.ShoppingBag
        compact.not() -> Icons.Outlined.OutlinedShoppingBag
        else -> Icons.Rounded.ShoppingBag
    }
