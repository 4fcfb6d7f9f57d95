package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import android.location.LocationManager

import androidx.compose.runtime.DisposableEffectResult

import o4.b_2

class LocationListenerDisposable(
	private val locationManager: LocationManager?,
	private val locationListener: b_2
) : DisposableEffectResult {
	/**
	 * Runs when the effect leaves composition. It does nothing if locationManager is null.
	 */
	override fun dispose() {
		locationManager?.removeUpdates(locationListener)
	}

}
