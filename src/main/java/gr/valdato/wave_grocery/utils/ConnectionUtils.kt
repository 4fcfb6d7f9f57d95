/*
 * Device checks: one tests whether Google Play Services is usable and offers the system fix-up
 * dialog when the user can resolve the problem. The other reports whether the active network uses
 * Wi-Fi, cellular or Ethernet transport.
 */
package gr.valdato.wave_grocery.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class ConnectionUtils {
    fun isGooglePlayServicesAvailable(activity: FragmentActivity?): Boolean {
        // A null activity is reported as available, and no dialog is shown.
        if (activity == null) return true
        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val status: Int = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        return if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                // The dialog is shown only for errors the user can fix, but any status other than
                // success returns false.
                googleApiAvailability.getErrorDialog(activity, status, THOUSAND)?.show()
            }
            false
        } else {
            true
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
            // The inner return exits the whole function with the transport result. A missing
            // active network or missing capabilities falls through to false.
            return activeNetwork?.run {
                getNetworkCapabilities(this)?.run {
                    return when {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            } ?: false
        } ?: return false
    }
}

// Request code passed to the Play Services error dialog
private const val THOUSAND = 1000
