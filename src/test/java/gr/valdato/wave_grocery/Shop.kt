/*
 * Brings the app to a state where a shop is chosen, without any screen. idleUntil steps the main
 * looper while a condition is false. shop loads the setup, then drives the postal-code view model
 * with the same calls its screen makes. It waits for the event that ends the step and finally
 * checks that a shop was stored.
 */
package gr.valdato.wave_grocery

import android.os.Looper
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel.Prefs.StartingPoint
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run until the condition holds (for set-ups made before any screen is up). */
fun AppHost.idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        // The deadline is checked before each 50 ms step, so a condition that never holds fails
        // with "timed out" instead of hanging.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/**
 * What the splash and the postal-code step leave behind, done through the app's own code: the
 * servers' setup loaded ([loadSetup]), then the postal code checked and a
 * shop chosen. Without a sign-in ([signIn] first) the postal code step signs in as a guest, as
 * onboarding does; after one it only sets the delivery preferences, as delivery options does.
 */
fun AppHost.shop(postalCode: String = "10431") {
    loadSetup()
    // The starting point follows the login state: a logged-in user starts at delivery options,
    // anyone else at onboarding.
    val start = if (UserPrefs.isLoggedInUser()) StartingPoint.DELIVERY_OPTIONS else StartingPoint.ONBOARDING
    val step = KmmPostalCodeViewModel(KmmPostalCodeViewModel.Prefs(start))
    var done = false
    // done turns true on either event that ends the step; the watch is closed once that has
    // happened.
    val watch = step.event.watchScope { done = it is KmmPostalCodeFlow.GoToHome || it is KmmPostalCodeFlow.CloseScreen }
    // init, the postal-code check and continue are called in that order.
    step.init()
    step.checkPostalCode(postalCode)
    step.continueButtonClicked()
    idleUntil { done }
    watch.close()
    // A finished step with no selected shop fails and names the postal code.
    checkNotNull(UserPrefs.deliveryPreferences?.selectedShop) { "no shop for $postalCode" }
}
