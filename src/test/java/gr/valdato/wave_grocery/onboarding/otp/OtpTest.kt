/*
 * Drives the code screen under Robolectric, advancing the main looper's clock by hand so that
 * timers measured in minutes finish in milliseconds. secondsPass moves that clock one second at a
 * time and lets compose settle after each step. The first test goes from login, past the
 * countdown, to a resent code. The second starts a server whose configuration file is edited so
 * that sign-up requires an e-mail code, then lets that session run out.
 */
package gr.valdato.wave_grocery.onboarding.otp

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel.Prefs.LoginType
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel.Prefs.RegistrationType
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PASSWORD
import gr.valdato.wave_grocery.editJson
import gr.valdato.wave_grocery.onboarding.register.RegisterActivity
import gr.valdato.wave_grocery.withServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.isOn
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.phoneAccount
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitForNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The code screen: once its countdown ends it sends a new code, and the new one signs in; with e-mail
 * sign-up (a configuration that verifies an e-mail), its session warns two minutes before it ends,
 * then ends back on the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class OtpTest {
    /**
     * Order 0 makes the host rule the outer one, so it is ready before any screen starts.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    /**
     * Has no activity of its own; it attaches to the screens that launch starts.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Loads the setup again before every test.
     */
    @Before fun setUp() = AppHost.loadSetup()

    /** The screens' clock runs on, a second at a time, the screens keeping up. */
    private fun secondsPass(seconds: Int) = repeat(seconds) {
        // Each step runs only the main-looper tasks due within the next second, and compose
        // settles before the next step. A countdown's one-second ticks therefore each run in turn
        // instead of all in one pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.waitForIdle()
    }

    @Test
    fun aResentCodeSignsIn() {
        val phone = AppHost.phoneAccount()
        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(LoginType.PHONE_OR_CARD)
        launch<LoginActivity>()
        rule.field("Email or phone").performTextInput(phone)
        rule.onNodeWithText("Συνέχεια").performClick()
        val otp = rule.followNext<OtpActivity>()
        // The first code is read and never used; only the code read after the resend is typed.
        AppHost.codeSentTo(phone)
        // 61 seconds is enough for the countdown to run out, which is when the resend button is
        // expected.
        secondsPass(61)
        // isOn(otp) limits the match to nodes on the code screen.
        rule.waitForNode(hasText("Resend code") and isOn(otp))
        rule.onNode(hasText("Resend code") and isOn(otp)).performClick()
        rule.waitForNode(hasText("A new code was sent."))
        // codeSentTo is read again after the resend, so it gives the code recorded by the resend.
        rule.fieldOn(otp).performTextReplacement(AppHost.codeSentTo(phone))
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        assertTrue(UserPrefs.isLoggedInUser())
    }

    @Test
    fun anExpiredEmailSignUpWarnsThenGoesBackToLogin() = AppHost.withServer({ data ->
        File(data, "configuration.json").editJson {
            it.getJSONObject("auth").getJSONObject("verification").getJSONObject("registration")
                .put("items", JSONArray().put(JSONObject().put("type", "EMAIL").put("required", true)))
        }
    }) {
        // Loaded again inside the server block, so the setup comes from the edited configuration.
        AppHost.loadSetup()
        // Set before the sign-up screen is launched, as in the sign-up tests.
        UserPrefs.hasAcceptedTerms = true
        ViewModelPrefs.Onboarding.registerPrefs = KmmRegisterViewModel.Prefs(RegistrationType.EMAIL_AND_PASSWORD)
        launch<RegisterActivity>()
        // nanoTime makes the address new on every run, so the server has no account for it.
        rule.field("Email").performTextInput("late-${System.nanoTime()}@example.com")
        rule.field("Password").performTextInput(PASSWORD)
        rule.onNodeWithText("Continue").performClick()
        rule.followNext<OtpActivity>()
        // 181 seconds, then 120 more: the warning is expected just after three minutes and the
        // return to login two minutes later, at about five minutes.
        secondsPass(181)
        rule.waitForNode(hasText("Your email verification has expired. Please sign up again."))
        secondsPass(120)
        assertEquals(LoginActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The login opens in e-mail mode, matching the kind of sign-up that expired.
        assertEquals(LoginType.EMAIL_AND_PASSWORD, ViewModelPrefs.Onboarding.loginPrefs?.loginType)
    }
}
