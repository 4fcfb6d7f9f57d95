/*
 * Keyed on Unit, so the map-loaded callback is registered once. When it fires, it sets the shared
 * mapLoaded state to true and hides the view model's loader. With a null view model, only the
 * state changes.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapsComposeExperimentalApi

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel

@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun MapLoadedEffect(
	viewModel: KmmChooseAddressFromMapViewModel?,
	mapLoaded: MutableState<Boolean>
) {

	MapEffect(Unit) { map ->
		map.setOnMapLoadedCallback {
			mapLoaded.value = true
			viewModel?.showLoader(false)
		}
	}
}
