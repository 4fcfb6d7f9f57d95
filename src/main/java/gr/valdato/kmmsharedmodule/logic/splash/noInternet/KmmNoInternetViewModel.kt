/*
 * Drives the no-internet screen and waits for the network to come back. On init it fills the
 * screen state with remote-config texts, falling back to bundled string resources, and then starts
 * a coroutine that checks the network every five seconds. Once the network is available, it
 * cancels that loop and, on the main dispatcher, sends either RestartApp or CloseScreen. The Prefs
 * flag picks the event. onDestroy cancels the loop too.
 */
package gr.valdato.kmmsharedmodule.logic.splash.noInternet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.isNetworkAvailable
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

import kotlinx.serialization.Serializable

/**
 * The pause between network checks, in milliseconds.
 */
private const val CHECK_FOR_INTERNET_CONNECTION_DELAY = 5000L

class KmmNoInternetViewModel(
    override val prefs: KmmNoInternetViewModel.Prefs? = ViewModelPrefs.noInternetPrefs
) : KmmBaseViewModel<KmmNoInternetViewModel.Prefs, KmmNoInternetState, KmmNoInternetFlow>() {

    /**
     * Read once, when the object is built; if the config or model is null, init uses bundled
     * strings.
     */
    private val noInternetModel: RemoteConfig.NoInternetModel? = AppPrefs.remoteConfig?.noInternetModel

    /**
     * Missing prefs count as false, so the screen closes rather than restarting the app.
     */
    private val restartAppOnReconnect = prefs?.restartAppOnReconnect ?: false

    /**
     * Holds the polling coroutine so that onDestroy or a restored network can cancel it.
     */
    private var isNetworkAvailableJob: Job? = null

    internal fun destroyNetworkConnectivityCheck() {
        isNetworkAvailableJob?.cancel()
    }

    private fun detectNetworkConnectivity() {
        try {
            // Polls until the network is back, then leaves the screen on the main dispatcher
            isNetworkAvailableJob = MainScope().launch(Dispatchers.IO) {
                // Cancelling the job turns isActive false, which ends the loop.
                while (this.isActive) {
                    println("checking for network connectivity...")
                    if (isNetworkAvailable) {
                        withContext(Dispatchers.Main) {
                            // Cancels the loop first so that a later pass cannot send the event
                            // again.
                            destroyNetworkConnectivityCheck()
                            if (restartAppOnReconnect) sendEvent(KmmNoInternetFlow.RestartApp)
                            else {
                                // Set only on the close path; the restart path leaves it
                                // untouched.
                                SessionPrefs.reInitVM = true
                                sendEvent(KmmNoInternetFlow.CloseScreen)
                            }
                        }
                    }
                    delay(CHECK_FOR_INTERNET_CONNECTION_DELAY)
                }
            }
            isNetworkAvailableJob?.start()
        } catch (e: Exception) {
            // If the launch throws, any job already stored is cancelled. The failure is then
            // logged with its message, or with the stack trace when the message is null.
            destroyNetworkConnectivityCheck()
            KmmCommunication.firebase?.logException(e.message ?: e.stackTraceToString())
            println(e)
        }
    }

    override fun init() {
        // Each text uses the remote-config value when it is non-null and otherwise the string
        // resource; imageUrl has no fallback.
        val toolbarTitle = noInternetModel?.toolbarTitle ?: getString(MR.strings.no_internet_toolbar_title)
        val titleString = noInternetModel?.title ?: getString(MR.strings.no_internet_title)
        val messageString = noInternetModel?.message ?: getString(MR.strings.no_internet_message)

        updateState {
            KmmNoInternetState(
                toolbarTitle = toolbarTitle,
                imageUrl = noInternetModel?.imageUrl,
                title = titleString,
                message = messageString
            )
        }

        // Each call to init launches a new polling job and overwrites the stored reference.
        detectNetworkConnectivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyNetworkConnectivityCheck()
    }

    /**
     * clear() sets the shared ViewModelPrefs.noInternetPrefs to null rather than resetting this
     * object, so the next default-built view model reads restartAppOnReconnect as false.
     */
    @Serializable
    data class Prefs(
        var restartAppOnReconnect: Boolean = false
    ) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.noInternetPrefs = null
        }
    }
}
