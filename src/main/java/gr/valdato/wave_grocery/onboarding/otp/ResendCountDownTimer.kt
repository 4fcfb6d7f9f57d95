/*
 * Drives the resend cooldown. Each one-second tick stores the whole seconds left and an MM:SS
 * string in states owned by ResendOtpButton, and finishing sets the seconds to zero.
 */
package gr.valdato.wave_grocery.onboarding.otp

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import java.util.concurrent.TimeUnit

class ResendCountDownTimer(
    private val timeLeft: MutableState<Long>,
    private val minutesLeftString: MutableState<String>,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        timeLeft.value = millisUntilFinished / 1000

        // 65400 ms left gives 65 s, which is 1 minute and 5 seconds, shown as 01:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        val remainingSeconds = seconds % 60

        // Format the minutes and seconds as a string "MM:SS"
        minutesLeftString.value = String.format("%02d:%02d", minutes, remainingSeconds)
    }

    override fun onFinish() {
        // Zero is the value ResendOtpButton checks to show the resend link and dispose this timer.
        timeLeft.value = 0
    }
}
