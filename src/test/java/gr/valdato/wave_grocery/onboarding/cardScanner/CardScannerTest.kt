/*
 * Tests the loyalty-card scanner in two cases: a refused camera permission, and a card code that
 * reaches the scanner and travels back to the login screen. The second test runs the whole round
 * trip: login starts the scanner as a modal, the scanner takes a code and finishes with RESULT_OK,
 * and login is resumed and handed that result. Because the result given to login carries no data,
 * the card number has to reach login through the shared view-model state.
 */
package gr.valdato.wave_grocery.onboarding.cardScanner

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.follow
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import gr.valdato.wave_grocery.waitForNode
import gr.valdato.wave_grocery.returnTo
import gr.valdato.wave_grocery.isOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The loyalty card scanner. Robolectric has no camera, so no frame reaches the barcode reader: the
 * tests cover the permission answer and what the screen does with a code the reader hands it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class CardScannerTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Before fun setUp() = AppHost.loadSetup()

    @Test
    fun cameraRefusedClosesTheScanner() {
        // The scanner asks for the camera as soon as it is launched; nothing is granted in this
        // test.
        val scanner = launch<CardScannerActivity>()
        val asked = shadowOf(scanner).lastRequestedPermission
        // The request must hold exactly one permission, the camera.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // No permission dialog appears under Robolectric, so the test sends the denial itself,
        // using the request code the activity used, so that the activity's own check matches it.
        scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        rule.waitFor { scanner.isFinishing }
    }

    @Test
    fun scannedCardReturnsToLogin() {
        // Login in PHONE_OR_CARD mode shows the card entry with its scan control, which the next
        // tap opens.
        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD)
        val login = launch<LoginActivity>()
        rule.onNode(hasContentDescriptionExactly("")).performClick()
        val intent = rule.nextStartedActivity()
        assertTrue(intent.getBooleanExtra("IS_MODAL", false))
        // Granted before the scanner starts, so it does not take the refused path that the first
        // test covers.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        // The scanner is started from the exact Intent that login produced, so its modal extra and
        // any other extras carry over.
        val scanner = rule.follow<CardScannerActivity>(intent)
        // Passes a 12-digit code straight to the scanner's view model, since the class doc
        // explains that no camera frame reaches the reader here.
        scanner.viewModel!!.setCardId("123456789012")
        rule.waitFor { scanner.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        rule.returnTo(login)
        // Robolectric does not pass the scanner's result back by itself; the result is delivered
        // with null data, so the number shown afterwards must come from shared state.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null)
        // isOn(login) limits the match to the login screen, so the number showing on another
        // screen does not count.
        rule.waitForNode(hasText("123456789012") and isOn(login))
    }
}
