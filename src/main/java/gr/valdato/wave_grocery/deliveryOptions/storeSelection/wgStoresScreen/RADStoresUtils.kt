/*
 * Provides helpers for the store screen: a crossfade wrapper, location tracking that writes into a
 * caller-owned boolean state, and conversions from RADStoreModel to map coordinates, bounds
 * centers, camera positions and cluster items. In HandleUserLocation, the first composition checks
 * the coarse location permission. If it is held, the state is set when a provider is on and a
 * listener is registered. Otherwise a permission request is launched and its result does the same
 * work. Provider on and off events then recompute the flag, and leaving composition unregisters
 * the listener.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

internal object RADStoresUtils {

    @Suppress("ktlint:standard:function-naming", "ktlint:standard:function-signature")
    @Composable
    internal fun <T> FadeTransition(label: String, targetState: T, content: @Composable (T) -> Unit) {
        // Crossfades whenever targetState changes, over 300 ms, filling all available space.
        Crossfade(
            targetState = targetState,
            modifier = Modifier.fillMaxSize(),
            animationSpec = tween(durationMillis = 300),
            label = label,
            content = content,
        )
    }

    /**
     * Handles user location. Requests the location permission if it is missing and keeps
     * [grantedPermission] in sync with the permission and the enabled location providers.
     */
    @Suppress("ktlint:standard:function-naming")
    @Composable
    internal fun HandleUserLocation(grantedPermission: MutableState<Boolean>) {
        val context = LocalContext.current
        // If the service is missing, this is null, and every later use goes through a safe call:
        // no listener is registered and the provider check returns false.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val locationPermissionString = Manifest.permission.ACCESS_COARSE_LOCATION

        // Manage events when location service is enabled/disabled
        val locationListener = object : LocationListener {
            override fun onProviderDisabled(provider: String) {
                // The shared flag means permission plus at least one enabled provider, so turning
                // one provider off keeps it true while the other is still on.
                grantedPermission.value = isGpsOrDataEnabled(locationManager = locationManager) && context.hasLocationPermission(locationPermissionString)
            }

            override fun onProviderEnabled(provider: String) {
                grantedPermission.value = isGpsOrDataEnabled(locationManager = locationManager) && context.hasLocationPermission(locationPermissionString)
            }

            // Location values are ignored; the listener exists only to hear provider changes.
            override fun onLocationChanged(location: Location) {
            }
        }

        // Managing events user grants/denies OS location permission
        val locationPermissionLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = { permissionGranted: Boolean ->
                if (permissionGranted) {
                    // Granting permission while both providers are off leaves the flag false; the
                    // listener registered next lets a later provider change switch it on.
                    grantedPermission.value = isGpsOrDataEnabled(locationManager = locationManager)
                    enableLocationListener(locationManager = locationManager, listener = locationListener)
                } else {
                    grantedPermission.value = false
                }
            },
        )

        // Keyed on Unit, so this runs once when the composable enters composition and is not rerun
        // on recomposition; the listener it registers and later removes is the one created on that
        // first composition.
        DisposableEffect(Unit) {
            if (context.hasLocationPermission(locationPermissionString)) {
                if (isGpsOrDataEnabled(locationManager = locationManager)) {
                    // With permission held but no provider on, the flag is left at whatever value
                    // the caller gave it rather than set to false.
                    grantedPermission.value = true
                }
                enableLocationListener(locationManager = locationManager, listener = locationListener)
            } else {
                // The answer arrives in the launcher's onResult above.
                locationPermissionLauncher.launch(locationPermissionString)
            }
            onDispose {
                locationManager?.removeUpdates(locationListener)
            }
        }
    }

    /**
     * Center of the bounds that contain all the store locations.
     */
    internal fun calculateCenterOfStoreLocations(stores: ArrayList<RADStoreModel>): LatLng {
        // LatLngBounds.Builder.build throws when nothing was included, so stores must not be
        // empty.
        val boundsBuilder = LatLngBounds.Builder()
        for (store in stores) {
            boundsBuilder.include(getLatLng(store))
        }
        // Returns the center of the bounding box, not the average position: stores at latitudes
        // 10, 12 and 20 give a center latitude of 15.
        return boundsBuilder.build().center
    }

    internal fun getCameraPosition(latLng: LatLng, zoom: Float): CameraPosition = CameraPosition.fromLatLngZoom(
        latLng,
        zoom,
    )

    internal fun getLatLng(store: RADStoreModel) = LatLng(store.latitude, store.longitude)

    /**
     * Every store whose id equals focusedStoreId is marked focused; the other fields are passed
     * over unchanged.
     */
    internal fun transformStoresToClusterItems(stores: ArrayList<RADStoreModel>, focusedStoreId: String?) = stores.map {
        RADMapClusterItem(
            id = it.id,
            icon = it.icon,
            name = it.name,
            address = it.address,
            latitude = it.latitude,
            longitude = it.longitude,
            isFocused = focusedStoreId == it.id,
        )
    }

    private fun enableLocationListener(
        locationManager: LocationManager?,
        listener: LocationListener,
        minTimeMillis: Long = 5000L,
        minDistanceMeters: Float = 10.0f,
    ) {
        // The same listener is registered on the GPS provider when permitted and on the network
        // provider. Updates are throttled to at least 5 s and 10 m apart by default.
        try {
            locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                minTimeMillis,
                minDistanceMeters,
                listener,
            )
        } catch (e: SecurityException) {
            // The GPS provider needs fine location on older platform versions; coarse only uses network.
        }
        // This network request sits outside the try, so a SecurityException raised here reaches
        // the caller.
        locationManager?.requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            minTimeMillis,
            minDistanceMeters,
            listener,
        )
    }

    /**
     * True when either the GPS or the network provider is enabled; a null manager gives false.
     */
    private fun isGpsOrDataEnabled(locationManager: LocationManager?) = (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) || locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true

    /**
     * Checks only the single permission string passed in, which here is coarse location.
     */
    private fun Context.hasLocationPermission(locationPermissionString: String) = ContextCompat.checkSelfPermission(this, locationPermissionString) == PackageManager.PERMISSION_GRANTED
}
