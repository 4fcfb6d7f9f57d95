/*
 * Returned from a Compose DisposableEffect, it removes the location listener from the manager on
 * disposal; with a null manager, dispose does nothing.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import android.location.LocationManager

import androidx.compose.runtime.DisposableEffectResult

import androidx.core.location.LocationListenerCompat

class LocationListenerDisposable(
	private val locationManager: LocationManager?,
	private val locationListener: LocationListenerCompat
) : DisposableEffectResult {
	override fun dispose() {
		locationManager?.removeUpdates(locationListener)
	}

}
