/*
 * Shows nearby stores either as a blurred static picture while a search is running or as a Google
 * Map with clustered store markers and, once a store is focused, a carousel over it. The camera
 * starts at the centre of all stores at zoom 6, animates there again once the map reports it has
 * loaded, then flies to zoom 18 on each newly focused store. The mapLoaded flag, set only by the
 * map's load callback, gates both the camera animations and the rebuilds of cluster items. The
 * focusedStore state is written by marker clicks and read back to move the camera and highlight
 * the chosen marker.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.clustering.Clustering
import com.google.maps.android.compose.rememberCameraPositionState
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.customViews.WGImage
import selnovo.atoms.ImageSource

private const val FINAL_ZOOM = 18f
private const val INITIAL_ZOOM = 6f
/**
 * Passed as the durationMs argument of CameraPositionState.animate, so it is in milliseconds.
 */
private const val ZOOM_ANIMATION_DURATION = 600

/**
 * Placeholder shown instead of the live map while searching, cropped so it fills the full width.
 */
@Composable
private fun RADStoresBlurredMapView() {
    WGImage(
        imageSource = ImageSource(DrawableResId(R.drawable.blurred_map).id),
        null,
        modifier = Modifier
            .fillMaxWidth(),
        contentScale = ContentScale.Crop
    )


}

@Composable
fun RADStoresMapView(
    stores: ArrayList<RADStoreModel>,
    mapModel: RADStoresMapModel,
    focusedStore: MutableState<RADStoreModel?>,
    isSearching: MutableState<Boolean>,
    onSelect: (RADStoreModel) -> Unit
) {

    // Handed to HandleUserLocation and later read by the map to turn on the my-location layer and
    // its button.
    val grantedLocationPermission = remember { mutableStateOf(false) }
    RADStoresUtils.HandleUserLocation(grantedPermission = grantedLocationPermission)

    val mapLoaded = remember { mutableStateOf(false) }
    // Seeded with the stores' centre, so the effect keyed on it runs once at start; that run
    // happens before the map has loaded and returns without moving the camera.
    val currentSelectedPosition = remember {
        mutableStateOf(
            RADStoresUtils.calculateCenterOfStoreLocations(
                stores
            )
        )
    }
    // The camera is placed at the centre at INITIAL_ZOOM without animation, so the first frame
    // already shows every store area.
    val cameraPositionState = rememberCameraPositionState {
        RADStoresUtils.getCameraPosition(
            RADStoresUtils.calculateCenterOfStoreLocations(stores),
            INITIAL_ZOOM
        )
    }

    // Animates only once the map has loaded, unless forced
    suspend fun animateCamera(
        mapLoaded: MutableState<Boolean>,
        cameraPositionState: CameraPositionState,
        lng: LatLng,
        zoom: Float,
        forced: Boolean = false,
    ) {
        try {
            // Before the map has loaded, an unforced call does nothing, so early focus changes
            // cannot start an animation on a map that is not ready.
            if (mapLoaded.value == false && !forced) return
            cameraPositionState.animate(
                CameraUpdateFactory.newCameraPosition(
                    RADStoresUtils.getCameraPosition(
                        lng,
                        zoom
                    )
                ),
                ZOOM_ANIMATION_DURATION
            )
        } catch (e: Exception) {
            // Any exception thrown by animate is printed and swallowed, so the effect ends without
            // crashing the screen.
            e.printStackTrace()
        }
    }

    // Each new position cancels any running animation and flies to zoom 18 on that point.
    LaunchedEffect(currentSelectedPosition.value) {
        animateCamera(
            mapLoaded,
            cameraPositionState,
            lng = currentSelectedPosition.value,
            FINAL_ZOOM
        )
    }

    // A null focus leaves the position unchanged, so the camera stays where it is. Focusing
    // another store with equal coordinates does not change the key, so the camera does not move
    // again.
    LaunchedEffect(focusedStore.value) {
        focusedStore.value?.let {
            currentSelectedPosition.value = RADStoresUtils.getLatLng(it)
        }
    }

    // This is the first animation that actually runs: once loaded, the camera eases to the store
    // centre at zoom 6.
    LaunchedEffect(mapLoaded.value) {
        if (mapLoaded.value) {

            val lng = RADStoresUtils.calculateCenterOfStoreLocations(stores)
            animateCamera(
                mapLoaded,
                cameraPositionState,
                lng,
                INITIAL_ZOOM,
                forced = true
            )
        }
    }
    // Held in the parent, so the cluster items outlive the map leaving composition while the
    // blurred view is shown.
    val storeClusterItems: MutableState<List<RADMapClusterItem>> = remember {
        mutableStateOf(emptyList())
    }

    RADStoresUtils.FadeTransition(
        label = "mapView",
        targetState = isSearching.value,
    ) { isVisibleInner ->
        when (isVisibleInner) {
            true -> RADStoresBlurredMapView()
            false -> {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    RADStoresMapViewMap(
                        stores,
                        mapModel,
                        focusedStore,
                        grantedLocationPermission,
                        cameraPositionState,
                        storeClusterItems,
                        mapLoaded
                    )

                    // The carousel appears only when there are stores and one of them is focused.
                    if (stores.isNotEmpty() && focusedStore.value != null) RADStoresMapViewCarousel(
                        stores, mapModel, focusedStore, onSelect
                    )
                }
            }
        }
    }
}

@SuppressLint("MissingPermission", "MutableCollectionMutableState", "LongParameterList")
@Composable
@OptIn(MapsComposeExperimentalApi::class)
private fun RADStoresMapViewMap(
    stores: ArrayList<RADStoreModel>,
    mapModel: RADStoresMapModel,
    focusedStore: MutableState<RADStoreModel?>,
    grantedLocationPermission: MutableState<Boolean>,
    cameraPositionState: CameraPositionState,
    storeClusterItems: MutableState<List<RADMapClusterItem>>,
    mapLoaded: MutableState<Boolean>,
) {

    // Rebuilds the items with the focused id so that marker's look changes; before the map loads
    // this is skipped and MapEffect builds the first set instead.
    LaunchedEffect(focusedStore.value) {
        if (mapLoaded.value) {
            storeClusterItems.value = RADStoresUtils.transformStoresToClusterItems(
                stores,
                focusedStore.value?.id
            )
        }
    }

    // Rebuilt on every recomposition, so granting permission later turns on the location layer and
    // button.
    val mapProperties = MapProperties(
        isMyLocationEnabled = grantedLocationPermission.value,
        mapType = MapType.NORMAL,
    )
    val mapUiSettings = MapUiSettings(
        myLocationButtonEnabled = grantedLocationPermission.value,
        zoomControlsEnabled = false,
        zoomGesturesEnabled = true
    )
    GoogleMap(
        modifier = Modifier.fillMaxWidth(),
        cameraPositionState = cameraPositionState,
        properties = mapProperties,
        uiSettings = mapUiSettings,
        onMapLoaded = {
            mapLoaded.value = true
        },
    ) {
        // Keyed on Unit, so this runs once, when the map instance becomes available.
        MapEffect(key1 = Unit) { _ ->
            storeClusterItems.value = RADStoresUtils.transformStoresToClusterItems(
                stores,
                focusedStore.value?.id
            )
        }
        // Clustering is left out until at least one item exists.
        if (storeClusterItems.value.isNotEmpty())
            Clustering(
                items = storeClusterItems.value,
                onClusterItemClick = { clusterItem ->
                    focusedStore.value =
                        stores.find { clusterItem.id == it.id }
                    true
                },
                clusterContent = {
                    mapModel.mapClusterView(it.size)
                },
                clusterItemContent = { clusterItem ->
                    val storeModel = stores.find { it.id == clusterItem.id }
                    val storeIsFocused = storeModel?.id == focusedStore.value?.id
                    when (storeModel) {
                        // A marker with no matching store draws no content.
                        null -> {
                        }

                        else -> {
                            mapModel.mapClusterItemView(storeModel, storeIsFocused)
                        }
                    }
                },
            )
    }
}
