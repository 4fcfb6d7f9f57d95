/*
 * Context helpers that dismiss the soft keyboard for a view's window and report whether the device
 * can run speech recognition.
 */
package app.ui.extensions

import android.content.Context
import android.os.Build
import android.speech.SpeechRecognizer
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.hideKeyboard(view: View) {
    val inputManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    inputManager?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun Context.isSpeechRecognitionAvailable(): Boolean {
    // From Android 12 (S), on-device recognition alone also counts as available.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        SpeechRecognizer.isRecognitionAvailable(this) ||
                SpeechRecognizer.isOnDeviceRecognitionAvailable(this)
    } else {
        SpeechRecognizer.isRecognitionAvailable(this)
    }
}
