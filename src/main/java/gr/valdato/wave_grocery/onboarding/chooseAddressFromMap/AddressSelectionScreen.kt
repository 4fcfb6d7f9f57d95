/*
 * Lets the user pick an address by moving a map under a fixed centre pin, or by choosing a Places
 * autocomplete suggestion, then passes the result to model.saveLocation. The first composition
 * shows the loader and allows the map to compose. When onMapLoaded fires, a one-shot flag starts
 * the permission step, which registers location updates and initialises the Places client. Device
 * fixes move the camera until the user pans it. Each time the camera stops, its target is
 * reverse-geocoded into selectedAddress, and the Continue button copies that address.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.core.location.LocationListenerCompat
import androidx.core.util.Pair
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapIntents
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.baseScreen.WGSearchViewV2
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.BottomStickyButton
import gr.valdato.wave_grocery.customViews.WGImage
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.wgStoresScreen.RADStoresUtils
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressPicker.MapsUserAddress
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressPicker.toDisplayString
import gr.valdato.wave_grocery.utils.MapUtils
import selnovo.atoms.ImageSource
import kotlinx.coroutines.launch
import app.foundations.FoundationsHolder
import app.ui.extensions.HorizontalSpace as HorizontalSpacer
import app.ui.extensions.VerticalSpace as VerticalSpacer
import app.ui.extensions.clickableIf
import java.util.Locale

/**
 * Fallback coordinates used only by goToSelectedPlace when a fetched Place has no location; the
 * initial camera starts from LatLng(0.0, 0.0) instead.
 */
private const val GREECE_LAT = 37.983810
private const val GREECE_LONG = 23.727539
/**
 * Zoom for the first camera position, which is built around the 0,0 starting target.
 */
private const val INITIAL_ZOOM = 6f
/**
 * Animation length passed to CameraPositionState.animate.
 */
private const val ZOOM_ANIMATION_DURATION = 600

/**
 * Zoom 15 is used for device fixes and chosen places; zoom 10 is used when a geocoded address
 * recentres the camera.
 */
private const val CAMERA_ZOOM_15 = 15f
private const val CAMERA_ZOOM_10 = 10f
/**
 * Maximum token age checked by hasValidSessionToken: 2*60*1000 = 120000 ms.
 */
private const val SESSION_TOKEN_MILLIS = 2*60*1000 // 2 mins

/**
 * Minimum interval between LocationManager updates; it is paired with a 5 m minimum distance in
 * useLocationProvider.
 */
private const val LOCATION_MANAGER_MIN_TIME = 1500L

/**
 * Location calls are reached only through registerLocationListener, which the permission effect
 * calls after a granted check or a granted callback.
 */
@SuppressLint("MissingPermission")
@Composable
fun AddressSelectionScreen(
    model: KmmChooseAddressFromMapViewModel?,
    state: KmmChooseAddressFromMapState?,
    askForLocationPermission: ((Boolean) -> Unit) -> Unit,
    onClose: () -> Unit
) {
    // Log tag for initPlaces error messages.
    val composableName = remember { "AddressSelectionScreen" }
    val context = LocalContext.current
    // The safe cast can yield null, and every use goes through ?., so a missing manager means no
    // location updates are requested and nothing is thrown.
    val locationManager = remember {
        context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    }

    // The key and the el-GR locale are read once and reused for Places initialisation and reverse
    // geocoding.
    val apiKey = remember { context.resources.getString(R.string.google_maps_api_key) }
    val locale = remember { Locale.forLanguageTag("el-GR") }
    // True while the search field holds a non-empty query; when it turns false, an effect below
    // clears searchResults.
    val isSearching = remember {
        mutableStateOf(false)
    }
    var searchLoading by remember {
        mutableStateOf(false)
    }
    // A null value hides the suggestion list, and both zIndex choices in the layout depend on it;
    // empty prediction lists are stored as null, so a shown list is never empty.
    val searchResults = remember {
        mutableStateOf<List<AutocompletePrediction>?>(null)
    }
    // Last successfully reverse-geocoded address, which is what the Continue button saves; picking
    // a suggestion changes it only indirectly, after the camera stops on the place.
    var selectedAddress: MapsUserAddress? by remember {
        mutableStateOf(null)
    }
    var selectedAddressText: String? by remember {
        mutableStateOf(null)
    }
    var placesClient: PlacesClient? by remember {
        mutableStateOf(null)
    }
    // The token is paired with its creation time in milliseconds so its age can be checked against
    // SESSION_TOKEN_MILLIS.
    var sessionToken: Pair<AutocompleteSessionToken, Long?>? by remember {
        mutableStateOf(null)
    }
    // Shared with Header, whose effect calls onSearchQueryCleared when this becomes true.
    val clearSearchTerm = remember {
        mutableStateOf(false)
    }

    val coroutineScope = rememberCoroutineScope()
    var currentSelectedPosition by remember { mutableStateOf(LatLng(0.0, 0.0)) }
    // The initial position is computed once from the 0,0 starting target at INITIAL_ZOOM; later
    // moves go through animateCamera.
    val cameraPositionState: CameraPositionState =
        rememberCameraPositionState {
            position = RADStoresUtils.getCameraPosition(currentSelectedPosition, INITIAL_ZOOM)
        }

    val fusedLocationProvider = remember {
        LocationServices.getFusedLocationProviderClient(context)
    }
    // mapLoaded is set by onMapLoaded and gates both camera animation and geocoding of the camera
    // target.
    var mapLoaded by remember { mutableStateOf(false) }
    // Ensures the permission and Places setup runs only the first time mapLoaded becomes true.
    var mapLoadedTriggered by remember { mutableStateOf(false) }
    // Set only after requestLocationUpdates returns without throwing; it turns on the my-location
    // layer and button.
    var isMyLocationEnabled by remember { mutableStateOf(false) }
    // Set in the first-composition DisposableEffect, so GoogleMap is composed only after the
    // loader has been shown.
    var startLoadingMap by remember { mutableStateOf(false) }
    var clearSearchQuery by remember { mutableStateOf(false) }

    // Reverse-geocodes a location and hands the resulting address to the completion block
    val reverseGeocode =
        { location: Location, completionBlock: (MapsUserAddress?) -> Unit ->
            MapUtils.reverseGeocode(location, context, locale, completionBlock)
        }

    // Moves the camera only once the map has finished loading
    fun animateCamera(
        latLng: LatLng,
        zoom: Float,
    ) {
        // Calls made before the map loads are dropped, not queued: a location fix that arrives
        // early still geocodes but does not move the camera.
        try {
            if (mapLoaded) {
                coroutineScope.launch {
                    val update: CameraUpdate =
                        CameraUpdateFactory.newCameraPosition(RADStoresUtils.getCameraPosition(latLng, zoom))
                    // animate suspends until the animation finishes, hence the coroutine launched
                    // from the remembered scope.
                    cameraPositionState.animate(update, ZOOM_ANIMATION_DURATION)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun zoomToLocation(
        lng: LatLng,
    ) {
        try {
            // Rebuilds the point and animates at zoom 10, for addresses the camera should be
            // recentred on.
            animateCamera(LatLng(lng.latitude, lng.longitude),
                CAMERA_ZOOM_10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // On a non-null address, the stored address, the header text and the cleared suggestion list
    // change together. updateCamera is true for device fixes and false for camera-driven calls, so
    // a geocoded point does not pull the camera off the spot where the user stopped it. A null
    // result is retried once; a second null leaves the previous selection in place.
    fun getAddressForLocation(
        location: Location, updateCamera: Boolean, retry: Boolean = true,
    ) {
        reverseGeocode(location) { address ->
            if (address != null) {
                selectedAddress = address
                selectedAddressText = address.toDisplayString()
                searchResults.value = null
                if (updateCamera) {
                    zoomToLocation(LatLng(address.latitude, address.longitude))
                }
            } else if (retry) {
                // Retry once without allowing a further retry
                getAddressForLocation(location, updateCamera, retry = false)
            }
        }
    }

    // Remembered so that the same listener instance is passed to requestLocationUpdates and later
    // to removeUpdates in onDispose.
    val locationListener = remember(coroutineScope, cameraPositionState) {
        LocationListenerCompat { location ->
            // Once the user has panned the map, later fixes leave the camera and chosen address alone.
            if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
                return@LocationListenerCompat
            }
            // Each accepted fix first animates to the raw fix at zoom 15; once geocoding returns,
            // getAddressForLocation animates again to the address at zoom 10.
            currentSelectedPosition = LatLng(location.latitude, location.longitude)
            animateCamera(LatLng(location.latitude, location.longitude),
                CAMERA_ZOOM_15)
            getAddressForLocation(location, true)
        }
    }

    // Keep the selected position and address in sync with the camera once it stops moving
    LaunchedEffect(
        cameraPositionState.position.target,
        cameraPositionState.isMoving,
        cameraPositionState.position.zoom,
        mapLoaded
    ) {
        // The position tracks every change of target, zoom, movement or load state, but geocoding
        // waits for the map to load and the camera to stop, so one pan costs one reverse-geocode.
        currentSelectedPosition = cameraPositionState.position.target
        if (mapLoaded && !cameraPositionState.isMoving) {
            // The Location object only carries the camera target's coordinates into
            // reverseGeocode.
            val location = Location("")
            location.longitude = cameraPositionState.position.target.longitude
            location.latitude = cameraPositionState.position.target.latitude
            getAddressForLocation(location, false)
        }
    }

    // Registers locationListener for one provider, with at least 1500 ms and 5 m between updates.
    // If the call throws, for example without permission, isMyLocationEnabled stays false; a null
    // manager skips the request but still enables the flag.
    fun useLocationProvider(
        provider: String,
    ) {
        try {
            locationManager?.requestLocationUpdates(
                provider,
                LOCATION_MANAGER_MIN_TIME,
                5F,
                locationListener,
            )
            isMyLocationEnabled = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // First asks the fused client for the cached last location to get an immediate answer, then
    // subscribes to continuous updates. The two steps are wrapped separately so that a failure in
    // the first does not stop the second.
    fun registerLocationListener(
        fusedLocationProvider: FusedLocationProviderClient,
        composableName: String,
    ) {
        try {
            // The last location is null when the device has no cached fix; nothing happens then.
            // Unlike locationListener, this path does not check for a user gesture.
            fusedLocationProvider.lastLocation.addOnSuccessListener { location: Location? ->
                if (location == null) return@addOnSuccessListener
                currentSelectedPosition = LatLng(location.latitude, location.longitude)
                getAddressForLocation(location, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Only the first usable provider is registered, in this order: fused (API 31 and up),
            // GPS, network, passive. If none exists and is enabled, no updates arrive.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ableToUseLocationProvider(locationManager,
                    LocationManager.FUSED_PROVIDER) -> {
                    useLocationProvider(LocationManager.FUSED_PROVIDER)
                }

                ableToUseLocationProvider(locationManager, LocationManager.GPS_PROVIDER) -> {
                    useLocationProvider(LocationManager.GPS_PROVIDER)
                }

                ableToUseLocationProvider(locationManager, LocationManager.NETWORK_PROVIDER) -> {
                    useLocationProvider(LocationManager.NETWORK_PROVIDER)
                }

                ableToUseLocationProvider(locationManager, LocationManager.PASSIVE_PROVIDER) -> {
                    useLocationProvider(LocationManager.PASSIVE_PROVIDER)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Valid only when a token exists and is at most 120000 ms old: one created at t is reused at
    // t+90 s and replaced at t+150 s; a null timestamp counts as expired.
    fun hasValidSessionToken(): Boolean {
        return sessionToken != null && (sessionToken?.second?.let {
            System.currentTimeMillis() - it <= SESSION_TOKEN_MILLIS
        } ?: false)
    }

    // Clearing the token makes the next query start a new autocomplete session; this follows a
    // place fetch, whether it succeeds or fails, and a failed prediction request.
    fun resetSessionToken() {
        sessionToken = null
    }

    // Shows the loading state, reuses or renews the session token, and requests predictions.
    // Results arrive asynchronously on the Task listeners, which store them and clear the loading
    // flag.
    fun getAutocompleteResults(
        query: String,
    ) {
        try {
            searchLoading = true
            if (!hasValidSessionToken()) {
                sessionToken = Pair(AutocompleteSessionToken.newInstance(), System.currentTimeMillis())
            }

            if (placesClient != null) {
                val currentSessionToken = sessionToken?.first
                    ?: AutocompleteSessionToken.newInstance()
                // Use the builder to create a FindAutocompletePredictionsRequest.
                val request =
                    FindAutocompletePredictionsRequest.builder()
                        .setSessionToken(currentSessionToken)
                        .setQuery(query)
                        .build()

                placesClient?.findAutocompletePredictions(request)
                    ?.addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                        try {
                            // Storing null instead of an empty list keeps the suggestion card
                            // hidden when the query matches nothing.
                            if (response.autocompletePredictions.isEmpty()) {
                                searchResults.value = null
                            } else {
                                searchResults.value = response.autocompletePredictions
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Loading is cleared even if handling the response threw.
                        searchLoading = false
                    }
                    ?.addOnFailureListener { exception: Exception ->
                        exception.printStackTrace()
                        resetSessionToken()
                        searchLoading = false
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            searchLoading = false
        }
    }

    fun goToSelectedPlace(
        place: Place,
    ) {
        try {
            // Missing coordinates fall back to the GREECE_LAT/GREECE_LONG point, and the camera
            // still moves there at zoom 15.
            animateCamera(LatLng(place.location?.latitude ?: GREECE_LAT,
                place.location?.longitude ?: GREECE_LONG),
                CAMERA_ZOOM_15)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Fetches the chosen place under the current autocomplete session token, which links it to the
    // preceding queries. On success the session ends, the camera animates to the place and the
    // header shows its formatted address. When the camera stops, the map effect reverse-geocodes
    // the target, which sets selectedAddress and replaces the header text with that address's
    // display string.
    fun goToAddress(
        placeId: String?,
    ) {
        try {
            // Specify the fields to return.
            val placeFields =
                listOf(
                    Place.Field.ID,
                    Place.Field.DISPLAY_NAME,
                    Place.Field.FORMATTED_ADDRESS,
                    Place.Field.LOCATION,
                )

            val currentSessionToken =
                sessionToken?.first
                    ?: AutocompleteSessionToken.newInstance()
            // Construct a request object, passing the place ID and fields array.
            val request =
                FetchPlaceRequest.builder(placeId ?: "", placeFields)
                    .setSessionToken(currentSessionToken)
                    .build()

            // Add a listener to handle the response.
            placesClient?.fetchPlace(request)
                ?.addOnSuccessListener { response: FetchPlaceResponse ->
                    resetSessionToken()
                    goToSelectedPlace(response.place)
                    searchResults.value = null
                    selectedAddressText = response.place.formattedAddress
                }
                ?.addOnFailureListener {
                    resetSessionToken()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Does nothing once a client exists. Initialisation and client creation are caught separately,
    // so a failed initialisation still lets createClient be attempted, and each error goes to
    // Firebase and Logcat.
    fun initPlaces(
        context: Context,
        apiKey: String,
        locale: Locale,
        logTag: String,
    ) {
        if (placesClient == null) {
            try {
                Places.initializeWithNewPlacesApiEnabled(context, apiKey, locale)
            } catch (e: Exception) {
                val errorLog = "Places init: $e"
                KmmCommunication.firebase?.logException(errorLog)
                Log.e(logTag, errorLog)
            }
            try {
                placesClient = Places.createClient(context)
            } catch (e: Exception) {
                val errorLog = "placesClient create: $e"
                KmmCommunication.firebase?.logException(errorLog)
                Log.e(logTag, errorLog)
            }
        }
    }

    // Set true by the mapLoaded effect; the permission effect resets it at once, so each true
    // value runs the permission step a single time.
    var askForPermissions by remember {
        mutableStateOf(false)
    }

    Box {
        BaseScreen(
            toolbar = {
                Header(
                    context = context,
                    isSearching = isSearching,
                    searchLoading = searchLoading,
                    clearSearchTerm = clearSearchTerm,
                    selectedAddressText = selectedAddressText,
                    state = state,
                    intents = model,
                    onSearchQueryCleared = {
                        clearSearchQuery = false
                    },
                    onChange = { searchTerm: String ->
                        getAutocompleteResults(searchTerm)
                    },
                    onClose = onClose
                )
            },
            screenContent = {
                Box(contentAlignment = Alignment.TopCenter) {
                    if (startLoadingMap) {
                        // Layering: before load, the blurred image (3) covers the map (2); after
                        // load, the map (2) sits over the image (1); while suggestions show, the
                        // image (2) hides the map (1) and the list sits on top at 3.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .zIndex(if (searchResults.value != null) 1f else 2f),
                            contentAlignment = Alignment.Center,
                        ) {
                            GoogleMap(
                                modifier = Modifier.fillMaxSize(),
                                cameraPositionState = cameraPositionState,
                                properties = MapProperties(
                                    isMyLocationEnabled = isMyLocationEnabled,
                                    mapType = MapType.NORMAL,
                                ),
                                uiSettings = MapUiSettings(
                                    myLocationButtonEnabled = isMyLocationEnabled,
                                    zoomControlsEnabled = false,
                                    zoomGesturesEnabled = true,
                                ),
                                onMapLoaded = {
                                    mapLoaded = true
                                    model?.showLoader(false)
                                },
                            ) {
                                LaunchedEffect(mapLoaded) {
                                    if (mapLoaded) {
                                        model?.showLoader(false)
                                    }
                                }
                            }
                            // Pin marking the center of the map
                            Box(contentAlignment = Alignment.Center) {
                                // A 36dp surface-coloured circle behind the 40dp icon. Because the
                                // pin never moves, the camera target is the point the user
                                // selects.
                                Box(
                                    modifier = Modifier
                                        .background(FoundationsHolder.foundations.layers.surface.colorLong, CircleShape)
                                        .size(36.dp)
                                )
                                WGImage(
                                    imageSource = ImageSource(Icons.Filled.LocationOn),
                                    contentDescription = null,
                                    modifier = Modifier.size(40.dp),
                                    tint = FoundationsHolder.foundations.layers.primary.colorLong,
                                )
                            }
                        }
                    }
                    WGImage(
                        imageSource = ImageSource(R.drawable.blurred_map),
                        contentDescription = "blurred background",
                        modifier = Modifier
                            .fillMaxSize()
                            .zIndex(
                                if (searchResults.value != null) 2f
                                else if (!mapLoaded) 3f
                                else 1f
                            ),
                        contentScale = ContentScale.FillBounds,
                    )

                    if (searchResults.value != null) {
                        Box(modifier = Modifier.zIndex(3f)) {
                            // The list is hidden right away, without waiting for fetchPlace;
                            // isSearching=false and clearSearchQuery=true reset the search state.
                            AddressesSearchResults(searchResults) { selectedPlace ->
                                goToAddress(selectedPlace.placeId)
                                searchResults.value = null
                                isSearching.value = false
                                clearSearchQuery = true
                            }
                        }
                    }
                }
            },
            bottomBar = {
                BottomStickyButton(
                    text = context.resources.getString(R.string.continue_button),
                    isEnabled = true,
                    onClick = {
                        val userAddress = UserAddressModel()
                        userAddress.apply {
                            // Fields are copied from the last geocoded address; if none exists
                            // yet, the strings are null and both coordinates are 0.0, because the
                            // button is always enabled.
                            street = selectedAddress?.street
                            postalCode = selectedAddress?.postalCode
                            streetNo = selectedAddress?.streetNumber
                            city = selectedAddress?.city
                            country = selectedAddress?.country
                            latitude = selectedAddress?.latitude ?: 0.0
                            longitude = selectedAddress?.longitude ?: 0.0
                        }
                        model?.saveLocation(userAddress)
                    },
                )
            },
        )
    }

    // Handle permission requests and listener registration
    LaunchedEffect(askForPermissions) {
        if (askForPermissions) {
            askForPermissions = false

            // Either fine or coarse location is enough to register the listener.
            val isAllowed =
                listOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    .any { perm ->
                        ContextCompat.checkSelfPermission(context,
                            perm) == PackageManager.PERMISSION_GRANTED
                    }

            if (isAllowed) {
                registerLocationListener(fusedLocationProvider, composableName)
            } else {
                // The caller runs the system request and reports the result through the callback;
                // on denial no listener is registered, but Places is still initialised below.
                askForLocationPermission { granted ->
                    if (granted) {
                        registerLocationListener(fusedLocationProvider, composableName)
                    }
                }
            }

            // Runs on every path through this effect, so search works even without location
            // permission.
            initPlaces(context, apiKey, locale, composableName)
        }
    }

    // Hide the suggestion list when the search field is cleared
    LaunchedEffect(isSearching.value) {
        if (!isSearching.value) {
            searchResults.value = null
        }
    }

    // The flag makes this fire only on the first transition to loaded, starting the permission and
    // Places step exactly once.
    LaunchedEffect(mapLoaded) {
        if (!mapLoadedTriggered && mapLoaded) {
            mapLoadedTriggered = true
            model?.showLoader(false)
            askForPermissions = true
        }
    }

    // Cleanup on disposal
    DisposableEffect(Unit) {
        // Runs on first composition: it shows the loader before the map exists, then allows the
        // map to compose; onMapLoaded or the mapLoaded effect hides the loader again.
        model?.showLoader(true)
        startLoadingMap = true

        onDispose {
            try {
                // Unsubscribes the same remembered listener instance that was registered.
                locationManager?.removeUpdates(locationListener)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}

/**
 * True only if the provider exists on the device and is enabled; a null manager makes the first
 * check false, which short-circuits before isProviderEnabled.
 */
private fun ableToUseLocationProvider(
    locationManager: LocationManager?,
    provider: String,
): Boolean {
    return locationManager?.allProviders?.contains(provider) == true && locationManager.isProviderEnabled(
        provider)
}

/**
 * Shows the predictions in a card capped at 300dp. A divider is placed between consecutive rows
 * but not after the last one, so three results give five lazy items: three rows and two dividers.
 * The state value is read inside the list content, so the list rebuilds when searchResults
 * changes.
 */
@Composable
private fun AddressesSearchResults(
    searchResults: MutableState<List<AutocompletePrediction>?>,
    onAddressClick: (AutocompletePrediction) -> Unit,
) {
    val listState = rememberLazyListState()
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .heightIn(max = 300.dp),
        shape = RoundedCornerShape(FoundationsHolder.foundations.layers.cornerRadius.dp),
        backgroundColor = FoundationsHolder.foundations.layers.surface.colorLong,
        elevation = FoundationsHolder.foundations.layers.mElevation.dp,
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            val results = searchResults.value
            results?.forEachIndexed { index, prediction ->
                item {
                    SearchResultAddressListItemView(prediction) {
                        onAddressClick.invoke(prediction)
                    }
                }
                // Separator between consecutive results
                if (index != results.size - 1) {
                    item {
                        Divider()
                    }
                }
            }
        }
    }
}

/**
 * Shows the title bar, with a back button only when state.showCloseIcon is true, then the current
 * address text ("-" when none) and the search field. A non-empty query marks searching and
 * forwards the text through onChange. An empty query marks not searching, which makes the screen's
 * effect clear the suggestion list.
 */
@Composable
private fun Header(
    context: Context,
    isSearching: MutableState<Boolean>,
    searchLoading: Boolean,
    clearSearchTerm: MutableState<Boolean>,
    selectedAddressText: String?,
    state: KmmChooseAddressFromMapState?,
    intents: KmmChooseAddressFromMapIntents?,
    onSearchQueryCleared: () -> Unit,
    onChange: (String) -> Unit,
    onClose: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Calls onSearchQueryCleared whenever the shared flag becomes true.
    LaunchedEffect(clearSearchTerm.value) {
        if (clearSearchTerm.value) {
            coroutineScope.launch {
                onSearchQueryCleared()
            }
        }
    }

    Column(modifier = Modifier.background(FoundationsHolder.foundations.layers.surface.colorLong)) {
        val screenTitle = context.resources.getString(R.string.insert_address)
        if (state?.showCloseIcon == true) {
            WGToolbar(title = screenTitle, navType = WGToolbarNavType.BACK, onNavigationClick = {
                onClose.invoke()
            })
        } else {
            WGToolbar(title = screenTitle)
        }
        VerticalSpacer(8)
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WGImage(
                imageSource = ImageSource(R.drawable.ic_map_locator),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
            )
            HorizontalSpacer(8)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = selectedAddressText ?: "-",
                    color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 1,
                    style = FoundationsHolder.foundations.textStyles.bodyReg.toComposeStyle(),
                )
            }
        }
        VerticalSpacer(8)
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            WGSearchViewV2(
                hint = context.resources.getString(R.string.choose_address_search_text),
                isLoading = searchLoading,
                onSearch = { query ->
                    if (!query.isNullOrEmpty()) {
                        isSearching.value = true
                        onChange(query)
                    } else {
                        isSearching.value = false
                    }
                },
            )
        }
        VerticalSpacer(16)
    }
}

/**
 * Shows one prediction as a bold primary line and a smaller secondary line, each cut to one line
 * with an ellipsis; tapping the column calls onClick.
 */
@Composable
internal fun SearchResultAddressListItemView(
    prediction: AutocompletePrediction,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableIf { onClick() },
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start,
    ) {
        // Passing null as the character style gets the text with no highlight spans.
        prediction.getPrimaryText(null).toString().let { text ->
            Text(
                text = text,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.h4.toComposeStyle(),
            )
        }
        prediction.getSecondaryText(null).toString().let { text ->
            Text(
                text = text,
                color = FoundationsHolder.foundations.layers.onSurfaceHigh.colorLong,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = FoundationsHolder.foundations.textStyles.assistiveReg.toComposeStyle(),
            )
        }
    }
}
