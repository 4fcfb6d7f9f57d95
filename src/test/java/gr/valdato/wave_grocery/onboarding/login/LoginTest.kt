/*
 * Drives the login screen under Robolectric, one flow per test. Each test stores login preferences
 * in ViewModelPrefs, launches LoginActivity, types into fields found by their labels and taps
 * continue. It then checks which activity was started next and what was stored in UserPrefs or
 * ViewModelPrefs. The code flows read the code that AppHost recorded for a phone and type it on
 * the code screen, so the same host state covers both sending and checking. The host rule wraps
 * the compose rule, and loadSetup runs before any screen is launched.
 */
package gr.valdato.wave_grocery.onboarding.login

import android.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel.Prefs.LoginType
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.waitForNode
import androidx.compose.ui.test.hasText
import gr.valdato.wave_grocery.PASSWORD
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.dialog
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.message
import gr.valdato.wave_grocery.newPhone
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.onboarding.register.RegisterActivity
import gr.valdato.wave_grocery.phoneAccount
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Login by phone or loyalty card (a code by SMS), by e-mail and password, and its error paths. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class LoginTest {
    /**
     * Order 0 makes this the outer rule, so the host is in place before any screen is composed and
     * stays until after the compose rule ends.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    /**
     * An empty compose rule owns no activity; it attaches to whatever launch starts.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    /**
     * Runs before every test and after both rules have started, so each test loads the setup
     * again.
     */
    @Before fun setUp() = AppHost.loadSetup()

    /**
     * Stores the preferences before launching, so the activity starts with them already in place.
     */
    private fun login(type: LoginType): LoginActivity {
        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(type)
        return launch<LoginActivity>()
    }

    /**
     * Waits for idle after the click, so whatever the button set off has run before the next
     * assertion.
     */
    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        rule.waitForIdle()
    }

    @Test
    fun phoneLoginSendsACodeThatSignsIn() {
        // A new phone account on the host; its number is typed as the login identifier.
        val phone = AppHost.phoneAccount()
        login(LoginType.PHONE_OR_CARD)
        rule.field("Email or phone").performTextInput(phone)
        rule.onNodeWithText("Συνέχεια").performClick()
        val otp = rule.followNext<OtpActivity>()
        // Replacing the field's text with the code the host recorded for this phone is all that
        // submits it; no tap follows.
        rule.fieldOn(otp).performTextReplacement(AppHost.codeSentTo(phone))
        val next = rule.nextStartedActivity()
        assertEquals(ChooseAddressFromMapActivity::class.java.name, next.component?.className)
        // Checks that the user is stored as logged in, not only that the next screen was started.
        assertTrue(UserPrefs.isLoggedInUser())
    }

    @Test
    fun wrongCodeIsShownOnTheCodeScreen() {
        val phone = AppHost.phoneAccount()
        login(LoginType.PHONE_OR_CARD)
        rule.field("Email or phone").performTextInput(phone)
        rule.onNodeWithText("Συνέχεια").performClick()
        val otp = rule.followNext<OtpActivity>()
        val code = AppHost.codeSentTo(phone)
        // Picks a code that always differs from the one sent: 111111 when the real code is 000000,
        // and 000000 otherwise.
        rule.fieldOn(otp).performTextReplacement(if (code == "000000") "111111" else "000000")
        // The error appears on the code screen itself, so the test waits for its text instead of
        // for a started activity.
        rule.waitForNode(hasText("The code is not valid."))
    }

    @Test
    fun cardLoginSendsTheCodeToTheCardsPhone() {
        // Builds a 12-character card number that changes on every run: the last 11 digits of
        // nanoTime, padded on the left with 1. For example, 5812900123456789 gives 00123456789,
        // which becomes 100123456789.
        val card = System.nanoTime().toString().takeLast(11).padStart(12, '1')
        // Creates a phone account that is given this card, so entering the card leads to this
        // phone.
        val phone = AppHost.phoneAccount(card = card)
        login(LoginType.PHONE_OR_CARD)
        rule.field("Email or phone").performTextInput(card)
        rule.onNodeWithText("Συνέχεια").performClick()
        // Only the started intent is checked; the code screen is not followed, because the
        // assertions below read the prefs it was given.
        assertEquals(OtpActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The preferences the login stored for the code screen; the !! fails the test if none were
        // set.
        val otp = ViewModelPrefs.Onboarding.otpPrefs!!
        assertEquals(KmmOtpViewModel.Prefs.OtpType.LOGIN_WITH_CARD, otp.otpType)
        // endsWith rather than equals: the send target only has to end with the account's phone.
        assertTrue(otp.otpInfo?.otpSend?.target!!.endsWith(phone))
    }

    @Test
    fun unknownPhoneOffersToRegister() {
        login(LoginType.PHONE_OR_CARD)
        // A number with no account behind it, so continuing shows a dialog instead of the code
        // screen.
        rule.field("Email or phone").performTextInput(newPhone())
        rule.onNodeWithText("Συνέχεια").performClick()
        val dialog = rule.dialog()
        assertEquals("Θέλετε να αλλάξετε τον αριθμό;", dialog.message)
        // Accepting the dialog leads to sign-up with the user-details form.
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(RegisterActivity::class.java.name, rule.nextStartedActivity().component?.className)
        assertEquals(KmmRegisterViewModel.Prefs.RegistrationType.USER_DETAILS, ViewModelPrefs.Onboarding.registerPrefs?.registrationType)
    }

    @Test
    fun unknownCardOffersToRegisterWithIt() {
        // Built in the same way as the card in the card-login test, but no account is given this
        // card, so it is unknown.
        val card = System.nanoTime().toString().takeLast(11).padStart(12, '1')
        login(LoginType.PHONE_OR_CARD)
        rule.field("Email or phone").performTextInput(card)
        rule.onNodeWithText("Συνέχεια").performClick()
        val dialog = rule.dialog()
        assertEquals("Δεν βρέθηκε η κάρτα.", dialog.message)
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(RegisterActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The unknown card is carried into the sign-up preferences.
        assertEquals(card, ViewModelPrefs.Onboarding.registerPrefs?.cardIdForRegistration)
    }

    @Test
    fun emailLoginSignsIn() {
        // signIn returns the account's e-mail. Clearing prefs and loading the setup again drops
        // the session, so the login screen starts signed out while the account remains usable for
        // the login below.
        val email = AppHost.signIn()
        AppHost.clearPrefs()
        AppHost.loadSetup()
        login(LoginType.EMAIL_AND_PASSWORD)
        rule.field("Email").performTextInput(email)
        rule.field("Password").performTextInput(PASSWORD)
        rule.onNodeWithText("Συνέχεια").performClick()
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        assertEquals(email, UserPrefs.user?.email)
        assertTrue(UserPrefs.isLoggedInUser())
    }

    @Test
    fun wrongPasswordIsRefused() {
        val email = AppHost.signIn()
        AppHost.clearPrefs()
        AppHost.loadSetup()
        login(LoginType.EMAIL_AND_PASSWORD)
        rule.field("Email").performTextInput(email)
        // Any password other than the account's PASSWORD; an error dialog is expected and no
        // session is stored.
        rule.field("Password").performTextInput("wrong-password1")
        rule.onNodeWithText("Συνέχεια").performClick()
        assertEquals("Wrong e-mail, phone or password.", rule.dialog().message)
        assertTrue(!UserPrefs.isLoggedInUser())
    }
}
