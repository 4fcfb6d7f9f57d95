/*
 * Forwards to Log.e, but takes the message first and the tag second, the reverse of Log.
 */
package logging

import android.util.Log

/**
 * Error log of the in-app review.
 */
object Logger {
    fun e(message: String, tag: String) {
        Log.e(tag, message)
    }
}
