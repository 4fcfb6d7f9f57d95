/*
 * Stores the last app version and the last review date in preferences under fixed keys, and any
 * failed read gives null. The date is saved as its Date.toString() text and parsed back with the
 * matching US-locale pattern.
 */
package review

import android.app.Activity
import utils.PreferenceUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class ReviewStore {

  companion object ReviewStoreHelper {

    fun getLastVersion(reference: WeakReference<Activity>): String? {
      return try {
        PreferenceUtils.getString(reference, "LastVersion")
      } catch (ex: Exception) {
        null
      }
    }

    fun saveLastVersion(version: String?, reference: WeakReference<Activity>) {
      PreferenceUtils.putString(reference, version, "LastVersion")
    }

    fun getLastShownDate(reference: WeakReference<Activity>): Date? {
      return try {
        val dateStr = PreferenceUtils.getString(reference, "LastShownDate")
        if (dateStr.isNotEmpty()) SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(dateStr) else null
      } catch (ex: Exception) {
        null
      }
    }

    fun saveLastShownDate(date: Date?, reference: WeakReference<Activity>) {
      // A null date is stored as the text "null", which fails to parse and so reads back as null.
      PreferenceUtils.putString(reference, date.toString(), "LastShownDate")
    }
  }
}
