/*
 * Reads and writes strings in the file named after the package plus _preferences, the name the
 * default shared preferences use. The activity is held weakly, so once it is collected, reads
 * return "" and writes are dropped.
 */
package utils

import android.app.Activity
import android.content.Context
import java.lang.ref.WeakReference

/**
 * Strings kept in the app's default shared preferences, reached through an activity.
 */
object PreferenceUtils {

    private fun prefs(reference: WeakReference<Activity>) = reference.get()?.let {
        it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /** The stored string, or "" when there is none (or the activity is gone). */
    fun getString(reference: WeakReference<Activity>, key: String): String =
        prefs(reference)?.getString(key, null) ?: ""

    fun putString(reference: WeakReference<Activity>, value: String?, key: String) {
        // apply writes asynchronously. A null value removes the key, and getString then reports it
        // as "".
        prefs(reference)?.edit()?.putString(key, value)?.apply()
    }
}
