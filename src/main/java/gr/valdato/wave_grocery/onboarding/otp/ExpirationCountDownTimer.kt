/*
 * Counts a session's lifetime down in one-second steps and writes the remaining time as MM:SS into
 * a Compose state that the screen reads. It tells the shared OTP logic when exactly two minutes
 * remain and again when time runs out.
 */
package gr.valdato.wave_grocery.onboarding.otp

import android.os.CountDownTimer
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpIntents
import java.util.concurrent.TimeUnit
import androidx.compose.runtime.MutableState

class ExpirationCountDownTimer(
    millisInFuture: Long,
    private val intents: KmmOtpIntents?,
    private val minutesLeftString: MutableState<String>
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {

        // Seconds are truncated, so 125400 ms left gives 125 s, which splits into 2 and 5 and is
        // shown as 02:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60

        // This fires only on a tick whose truncated value is exactly 120 s. A null intents skips
        // the call, but the text is still updated.
        if (minutes == 2L && remainingSeconds == 0L) {
            intents?.sessionWillExpire()
        }

        // Format the minutes and seconds as a string "MM:SS"
        minutesLeftString.value = String.format("%02d:%02d", minutes, remainingSeconds)
    }

    override fun onFinish() {
        intents?.sessionExpired()
    }
}
