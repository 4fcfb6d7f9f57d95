/*
 * Forwards the shared module's events and exceptions to Timber under the Firebase tag. When a
 * Firebase app is initialised for this context, they also go to Crashlytics.
 */
package gr.valdato.wave_grocery.helpers

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import gr.valdato.kmmsharedmodule.base.IFirebaseCommunication
import timber.log.Timber

/**
 * Events and exceptions of the shared module: logged, and handed to Crashlytics (events as
 * breadcrumbs) when the build carries a Firebase configuration.
 */
class FirebaseCommunication(private val context: Context) : IFirebaseCommunication {

    /**
     * The getter is re-evaluated on every access. Calls made before Firebase starts are only
     * logged locally, and later calls reach Crashlytics without this object being rebuilt.
     */
    private val crashlytics: FirebaseCrashlytics?
        get() = if (FirebaseApp.getApps(context).isEmpty()) null else FirebaseCrashlytics.getInstance()

    override fun sendEvent(name: String, params: Map<String, String>) {
        Timber.tag(TAG).i("%s %s", name, params)
        crashlytics?.log("$name $params")
    }

    override fun sendEvent(name: String) {
        Timber.tag(TAG).i(name)
        crashlytics?.log(name)
    }

    override fun logException(message: String) {
        Timber.tag(TAG).e(message)
        crashlytics?.recordException(Exception(message))
    }

    private companion object {
        const val TAG = "Firebase"
    }
}
