/*
 * Drives a postal-code onboarding screen. Each state from KmmPostalCodeViewModel is redrawn with
 * Compose, and each event routes the user to the menu, to a no-service popup, or closes the
 * screen. On request, the device's location is found with the fused location client and
 * reverse-geocoded to a postal code, which is passed to viewModel.checkPostalCode. The loader is
 * shown before the location lookup, and every failure path hides it through the view model.
 */
package gr.valdato.wave_grocery.onboarding.postalCode

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.activity.compose.setContent

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.KmmLanguage
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeState
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.onboarding.noServiceAvailable.NoServiceAvailableActivity
import gr.valdato.wave_grocery.utils.DialogUtils

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class PostalCodeActivity : BaseActivity<KmmPostalCodeViewModel>() {

    /**
     * Nothing happens if coarse location permission is denied. If neither the GPS nor the network
     * provider is enabled, a dialog in the current KmmLanguage offers to open the location source
     * settings.
     */
    private fun findUserLocation() {
        checkPermission(
            permission = Manifest.permission.ACCESS_COARSE_LOCATION,
            onResult = { allowed ->
                if (allowed) {
                    val locationManager = getSystemService(LOCATION_SERVICE) as? LocationManager

                    // If the system service is not a LocationManager, the safe calls yield null,
                    // which is not true, so the settings dialog is shown.
                    if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true || locationManager?.isProviderEnabled(
                            LocationManager.NETWORK_PROVIDER
                        ) == true
                    ) {
                        showLoader(true)
                        // runCatching turns a failed or thrown location task into hideLoader. A
                        // null location still reaches onSuccess, and onLocationFound handles it.
                        MainScope().launch {
                            @Suppress("KotlinConstantConditions")
                            runCatching { locationRequest() }
                                .onSuccess { location ->
                                    onLocationFound(location)
                                }
                                .onFailure {
                                    println(it)
                                    viewModel?.hideLoader()
                                }
                        }

                    } else {
                        // Both branches differ only in their strings. The trailing true is passed
                        // to showDialog by position.
                        if (KmmCommunication.language == KmmLanguage.Greek) {
                            DialogUtils.showDialog(
                                context = this@PostalCodeActivity,
                                dialogStrings = DialogUtils.DialogStrings(
                                    null,
                                    message = "Για να χρησιμοποιήσετε αυτήν τη λειτουργία, ενεργοποιήστε το GPS ή τα δεδομένα στη συσκευή σας. Θέλετε να ανοίξετε τις ρυθμίσεις της συσκευής για να το ενεργοποιήσετε;",
                                    positiveButtonText = "Ενεργοποίηση",
                                    noText = "Ακύρωση"
                                ),
                                dialogActions = DialogUtils.DialogActions(
                                    yesAction = {
                                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                    }
                                ),
                                true,
                            )
                        } else {
                            DialogUtils.showDialog(
                                context = this@PostalCodeActivity,
                                dialogStrings = DialogUtils.DialogStrings(
                                    null,
                                    message = "To use this feature, please enable GPS or data on your device. Do you want to open the device settings to enable it?",
                                    positiveButtonText = "Enable",
                                    noText = "Cancel"
                                ),
                                dialogActions = DialogUtils.DialogActions(
                                    yesAction = {
                                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                    }
                                ),
                                true,
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * The MissingPermission lint warning is suppressed because findUserLocation calls this only
     * after the permission callback reports allowed. await suspends until the Task completes: it
     * returns its Location, which may be null, or throws its failure.
     */
    @SuppressLint("MissingPermission")
    private suspend fun locationRequest(): Location? {
        val client = LocationServices.getFusedLocationProviderClient(this)
        val priority: Int = android.location.LocationRequest.QUALITY_HIGH_ACCURACY

        val currentLocationRequest: CurrentLocationRequest =
            CurrentLocationRequest.Builder().setPriority(priority).build()

        // A token that is never cancelled
        val task: Task<Location> = client.getCurrentLocation(currentLocationRequest, object : CancellationToken() {
            // The returned token is a fresh, unrelated one, so the listener is never kept.
            // Together with isCancellationRequested always returning false, the request runs until
            // the client finishes it.
            override fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken {
                return CancellationTokenSource().token
            }

            override fun isCancellationRequested(): Boolean {
                return false
            }
        })
        return task.await()
    }

    /**
     * Takes the first geocoded address's postal code with spaces stripped, so "123 45" becomes
     * "12345". When there is no address or no postal code, an empty string is sent to
     * checkPostalCode.
     */
    private fun onLocationFound(location: Location?) {
        if (location != null) {
            val lat = location.latitude
            val lon = location.longitude
            val gcd = Geocoder(this, Locale.getDefault())
            // API 33 and above use the asynchronous listener overload. Older versions run the
            // blocking overload off the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                try {
                    gcd.getFromLocation(lat, lon, 1, object : Geocoder.GeocodeListener {
                        // This success path does not call hideLoader. The loader is cleared by
                        // showLoader(false) in updateFlow when the view model emits an event.
                        override fun onGeocode(addresses: MutableList<Address>) {
                            viewModel?.checkPostalCode(
                                addresses.getOrNull(0)?.postalCode?.replace(" ","") ?: "")
                        }

                        override fun onError(errorMessage: String?) {
                            println(errorMessage)
                            viewModel?.hideLoader()
                        }
                    })
                } catch (e: Exception) {
                    println(e)
                    viewModel?.hideLoader()
                }
            } else {
                // The result is posted back on Main before reaching the view model.
                // invokeOnCompletion hides the loader after both success and a caught exception.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        val adresses = gcd.getFromLocation(lat, lon, 1)
                        withContext(Dispatchers.Main) {
                            viewModel?.checkPostalCode(adresses?.getOrNull(0)?.postalCode?.replace(" ","") ?: "")
                        }
                    } catch (e: Exception) {
                        println(e)
                    }
                }.invokeOnCompletion {
                    viewModel?.hideLoader()
                }
            }
        } else {
            // With no location fix, only the loader is hidden and no postal code is checked.
            viewModel?.hideLoader()
        }
    }

    /**
     * Clears the loader before acting on each one-shot event. GoToHome also finishes this
     * activity, so it leaves the back stack. The no-service popup opens on top of this activity
     * and keeps it.
     */
    private fun updateFlow(flow: KmmPostalCodeFlow) {
        showLoader(false)
        when (flow) {
            KmmPostalCodeFlow.GoToHome -> {
                startMenuActivity()
                finish()
            }
            KmmPostalCodeFlow.NoServiceAvailableError -> startActivityAsPopUp(this, NoServiceAvailableActivity::class)
            KmmPostalCodeFlow.CloseScreen -> this.closeScreen()
        }
    }

    /**
     * Each new state replaces the whole composition through setContent. viewModel is passed as the
     * intents receiver, so it is null on the first call from onCreate.
     */
    private fun updateState(state: KmmPostalCodeState?) {
        setContent {
            PostalCodeScreen(
                state = state,
                intents = viewModel,
                onFindUserLocation = ::findUserLocation
            )
        }
    }

    /**
     * Observers are stored in stateObserver and eventObserver, so every later state and event
     * reaches updateState and updateFlow.
     */
    private fun initVM() {
        viewModel = KmmPostalCodeViewModel().also { model ->
            stateObserver = model.state.watchScope { state -> updateState(state) }
            eventObserver = model.event.watchScope { updateFlow(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws a default state first so the screen appears before the view model exists. initVM
        // then replaces that content when its state arrives.
        updateState(KmmPostalCodeState())
        initVM()
    }
}
