/*
 * Map helpers check how far the pin is from the current position and reverse-geocode a coordinate
 * into a MapsUserAddress. reverseGeocode asks Geocoder for up to two results and passes them to
 * handleApiAddresses. That function chooses the first result that has a street and converts it
 * with transformApiAddressToUserAddress. The result is always delivered through a callback rather
 * than returned. On Android 13 and later, the platform's asynchronous listener is used. Older
 * versions run the blocking lookup on the IO dispatcher with a four-second timeout. Success and
 * error results are switched to the main thread before the callback runs.
 */
package gr.valdato.wave_grocery.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressPicker.MapsUserAddress
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object MapUtils {

    /**
     * The threshold is in meters and is compared against the distance from
     * Location.distanceBetween.
     */
    private const val MAX_DISTANCE_FOR_CURRENT_POSITION_BUTTON = 1000.0f

    private fun distanceInMeters(
        startLocation: android.location.Location,
        endLocation: LatLng
    ): Float {
        // distanceBetween writes the distance into the first slot of this array. A size of one is
        // enough because only that value is read.
        val distances = FloatArray(1)
        android.location.Location.distanceBetween(
            startLocation.latitude,
            startLocation.longitude,
            endLocation.latitude,
            endLocation.longitude,
            distances
        )
        return distances[0]
    }

    fun shouldShowCurrentLocationButton(
        pinLocation: android.location.Location,
        currentPosition: LatLng?
    ): Boolean {
        // Without a known current position, the button stays hidden. Otherwise it shows only when
        // the distance is strictly greater than 1000 m. For example, 1500 m gives true and exactly
        // 1000 m gives false.
        return if (currentPosition == null) false
        else distanceInMeters(pinLocation, currentPosition) > MAX_DISTANCE_FOR_CURRENT_POSITION_BUTTON
    }

    /**
     * Reports the first of the first two reverse geocoding results that has a street,
     * or null if neither has one.
     */
    internal fun handleApiAddresses(
        apiAddresses: List<Address>?,
        completionBlock: (MapsUserAddress?) -> Unit
    ) {
        var maybeUserAddress: MapsUserAddress? = null
        if (!apiAddresses.isNullOrEmpty()) {
            if (apiAddresses[0].thoroughfare != null) {
                // The conversion itself can return null when the result lacks latitude or
                // longitude. In that case the callback receives null even though a street was
                // found.
                maybeUserAddress = transformApiAddressToUserAddress(apiAddresses[0])
                completionBlock.invoke(maybeUserAddress)
                return
            } else if (apiAddresses.size > 1 && (apiAddresses[1].thoroughfare != null)) {
                maybeUserAddress = transformApiAddressToUserAddress(apiAddresses[1])
                completionBlock.invoke(maybeUserAddress)
                return
            }
        }
        completionBlock.invoke(maybeUserAddress)
    }

    private fun transformApiAddressToUserAddress(
        apiAddress: Address?
    ): MapsUserAddress? {
        // Both coordinates are required, so a result without them yields no address at all rather
        // than a partial one.
        if (apiAddress != null && apiAddress.hasLatitude() && apiAddress.hasLongitude()) {
            val tempUserAddress = MapsUserAddress()

            tempUserAddress.latitude = apiAddress.latitude
            tempUserAddress.longitude = apiAddress.longitude

            // A locality that is literally the text "None" is treated the same as a missing one.
            if (apiAddress.locality != null && apiAddress.locality != "None") {
                tempUserAddress.city = apiAddress.locality
            }

            if (apiAddress.thoroughfare != null) {
                tempUserAddress.street = apiAddress.thoroughfare
            }

            if (apiAddress.subThoroughfare != null) {
                tempUserAddress.streetNumber = apiAddress.subThoroughfare
            }

            if (apiAddress.postalCode != null) {
                // All spaces are removed from the postal code. For example, "123 45" becomes
                // "12345".
                tempUserAddress.postalCode = apiAddress.postalCode.replace(" ", "")
            }

            if (apiAddress.countryName != null) {
                tempUserAddress.country = apiAddress.countryName
            }

            return tempUserAddress
        }
        return null
    }

    fun reverseGeocode(
        coordinate: android.location.Location,
        context: Context,
        locale: Locale,
        completionBlock: (MapsUserAddress?) -> Unit
    ) {
        val addressCache = HashMap<String, List<Address>>()

        val geocoder = Geocoder(context, locale)
        // The key puts longitude first, then latitude, separated by a space. For example,
        // longitude 23.7 and latitude 37.9 give "23.7 37.9".
        val cacheKey = "${coordinate.longitude} ${coordinate.latitude}"
        val savedAddresses = addressCache[cacheKey]

        try {
            if (!savedAddresses.isNullOrEmpty()) {
                handleApiAddresses(savedAddresses, completionBlock)
            } else {
                // The listener overload of getFromLocation exists only from API 33 (TIRAMISU).
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Creating a listener for our call
                    val geocodeListener = object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: List<Address>) {
                            addressCache[cacheKey] = addresses
                            // The listener may be called off the main thread, so the result is
                            // posted to Dispatchers.Main before the callback runs.
                            CoroutineScope(Dispatchers.Main).launch {
                                handleApiAddresses(addresses, completionBlock)
                            }
                        }

                        override fun onError(errorMessage: String?) {
                            Log.e("MapUtils", errorMessage.toString())
                            CoroutineScope(Dispatchers.Main).launch {
                                completionBlock.invoke(null)
                            }
                        }
                    }
                    geocoder.getFromLocation(
                        coordinate.latitude,
                        coordinate.longitude,
                        2,
                        geocodeListener
                    )
                } else {
                    val scope = CoroutineScope(Dispatchers.IO)

                    val job = scope.launch {
                        try {
                            // If the blocking lookup takes more than 4000 ms, withTimeout throws.
                            // The catch below handles that and reports null.
                            val addresses = withTimeout(4000) {
                                geocoder.getFromLocation(
                                    coordinate.latitude,
                                    coordinate.longitude,
                                    2
                                )
                            }

                            // Fetch successful, update the UI
                            withContext(Dispatchers.Main) {
                                handleApiAddresses(addresses, completionBlock)
                            }
                        } catch (e: Exception) {
                            Log.e("MapUtils", e.toString())

                            // Timeout or error, report that no address was found
                            withContext(Dispatchers.Main) {
                                completionBlock.invoke(null)
                            }
                        }
                    }

                    // This runs only if the job ends with an exception. A cancellation reports
                    // null directly on whichever thread completes the job, without switching to
                    // the main thread.
                    job.invokeOnCompletion { throwable ->
                        throwable?.let {
                            if (it is CancellationException) {
                                Log.e("MapUtils", "Geocoding operation timed out")
                                completionBlock.invoke(null)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // An IOException thrown synchronously inside this try reports null on the calling
            // thread.
            Log.e("MapUtils", e.toString())
            completionBlock.invoke(null)
        }
    }
}
