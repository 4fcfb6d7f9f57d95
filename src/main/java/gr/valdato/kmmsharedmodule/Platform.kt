/*
 * Exposes the running platform as Android plus the device SDK level.
 */
package gr.valdato.kmmsharedmodule

import android.os.Build

class Platform {
    val platformType: PlatformType = PlatformType.Android
    val platformString: String = "Android ${Build.VERSION.SDK_INT}"
}
