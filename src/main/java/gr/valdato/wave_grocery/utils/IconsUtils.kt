package gr.valdato.wave_grocery.utils

import androidx.compose.runtime.Composable
import a1.a_2
import b1.s0_2
import c1.k_2
import c1.o_2
import c1.s_2
import c1.u
import c1.w_2
import c1.x_2
import e1.b_2
import e1.e_2
import e1.i_2
import e1.j_2
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.enums.AddressType
import i2.d_2

/**
 * Home, work and other are matched first. Any other string is treated as a delivery service type.
 */
@Composable
fun chooseImage(
    addressOrServiceType: String,
    filled: Boolean = true,
    selected: Boolean = true,
    compact: Boolean = false,
): d_2 =
    when {
        addressOrServiceType == AddressType.HOME.type ->
            getHomeImageVector(filled, selected, compact)

        addressOrServiceType == AddressType.WORK.type ->
            getWorkImageVector(filled, selected, compact)

        addressOrServiceType == AddressType.OTHER.type ->
            getOtherImageVector(filled, selected, compact)

        else -> {
            getServiceImageVector(filled, selected, compact, addressOrServiceType)
        }
    }

private fun getServiceImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
    addressOrServiceType: String,
): d_2 =
    if (addressOrServiceType == RemoteConfig.DeliveryServiceType.EXPRESS.serviceType) {
        getExpressImageVector(filled, selected, compact)
    } else if (addressOrServiceType == RemoteConfig.DeliveryServiceType.NORMAL.serviceType) {
        getNormalImageVector(filled, selected, compact)
    } else if (addressOrServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY.serviceType) {
        getTakeAwayImageVector(selected, compact)
    } else {
        // An unknown service type gets the same image as the default branch of
        // getNormalImageVector.
        b_2.a(a_2.d_2.a)
    }

private fun getNormalImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        // Branch order matters: a filled, unselected icon takes this image whatever compact is.
        // The second image is used only when compact is false and the icon is selected or
        // unfilled.
        filled && !selected -> b_2.a(a_2.d_2.a)
        selected && compact -> b_2.a(a_2.d_2.a)
        compact.not() -> o_2.a(a_2.b_2.a)
        else -> b_2.a(a_2.d_2.a)
    }

private fun getExpressImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        filled && !selected -> j_2.a(a_2.d_2.a)
        selected && compact -> j_2.a(a_2.d_2.a)
        compact.not() -> w_2.a(a_2.b_2.a)
        else -> j_2.a(a_2.d_2.a)
    }

private fun getOtherImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        filled && !selected -> e_2.a(a_2.d_2.a)
        selected && compact -> e_2.a(a_2.d_2.a)
        // Unlike normal and express, the second image is used only when selected. Unselected,
        // unfilled icons keep the default.
        selected && !compact -> s_2.a(a_2.b_2.a)
        else -> e_2.a(a_2.d_2.a)
    }

private fun getWorkImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        filled && !selected -> e1.k_2.a(a_2.d_2.a)
        selected && compact -> e1.k_2.a(a_2.d_2.a)
        selected && !compact -> x_2.a(a_2.b_2.a)
        // This branch is reached only when the icon is unselected, because every selected case is
        // handled above.
        !filled -> s0_2.a(a_2.a_3.a)
        else -> e1.k_2.a(a_2.d_2.a)
    }

private fun getHomeImageVector(
    filled: Boolean,
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        filled && !selected -> e1.a_2.a(a_2.d_2.a)
        selected && compact -> e1.a_2.a(a_2.d_2.a)
        selected && !compact -> k_2.a(a_2.b_2.a)
        !filled -> b1.w_2.a(a_2.a_3.a)
        else -> e1.a_2.a(a_2.d_2.a)
    }

/**
 * Take-away has no filled parameter, so filled never changes its image.
 */
private fun getTakeAwayImageVector(
    selected: Boolean,
    compact: Boolean,
): d_2 =
    when {
        selected && compact -> i_2.a(a_2.d_2.a)
        compact.not() -> u.a(a_2.b_2.a)
        else -> i_2.a(a_2.d_2.a)
    }
