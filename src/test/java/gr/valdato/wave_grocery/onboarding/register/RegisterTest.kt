/*
 * Drives sign-up under Robolectric. Each test stores registration preferences, launches
 * RegisterActivity, fills its fields by label and follows where it goes. The details path types a
 * phone and enters the SMS code the host recorded for it. The e-mail path enters a code recorded
 * for the address and then fills in the profile screen. A phone that already has an account is
 * sent to login, and ViewModelPrefs carries each choice from one screen to the next.
 */
package gr.valdato.wave_grocery.onboarding.register

import android.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel.Prefs.RegistrationType
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.textOn
import gr.valdato.wave_grocery.fieldOn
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
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.phoneAccount
import gr.valdato.wave_grocery.screenRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-up: with the user's details (a code by SMS), or with e-mail and password (a code by mail, then the profile). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class RegisterTest {
    /**
     * Outer rule: the host is ready before any screen is composed.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    /**
     * Attaches to the activities that launch starts.
     */
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Before fun setUp() {
        AppHost.loadSetup()
        // Set for every test before any screen is launched.
        UserPrefs.hasAcceptedTerms = true
    }

    /**
     * Stores the registration type before launching, so the screen starts with it already in
     * place.
     */
    private fun register(type: RegistrationType) {
        ViewModelPrefs.Onboarding.registerPrefs = KmmRegisterViewModel.Prefs(type)
        launch<RegisterActivity>()
    }

    private fun fillDetails(phone: String) {
        rule.field("First name").performTextInput("Ελένη")
        rule.field("Last name").performTextInput("Γεωργίου")
        rule.field("Phone").performTextInput(phone)
        rule.field("Email").performTextInput("$phone@example.com")
        rule.onNodeWithText("Continue").performClick()
    }

    @Test
    fun detailsSignUpVerifiesThePhoneThenAsksForAnAddress() {
        // A number with no account, so continuing leads on to the code screen.
        val phone = newPhone()
        register(RegistrationType.USER_DETAILS)
        fillDetails(phone)
        val otp = rule.followNext<OtpActivity>()
        // Typing the host's code for this phone completes the verification.
        rule.fieldOn(otp).performTextReplacement(AppHost.codeSentTo(phone))
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        assertEquals("Ελένη", UserPrefs.user?.firstName)
        assertTrue(UserPrefs.isLoggedInUser())
    }

    @Test
    fun aRegisteredPhoneIsSentToLogin() {
        // A phone that already has an account, so continuing shows a dialog instead of the code
        // screen.
        val phone = AppHost.phoneAccount()
        register(RegistrationType.USER_DETAILS)
        fillDetails(phone)
        val dialog = rule.dialog()
        assertTrue(dialog.message.startsWith("There is already an account"))
        // Confirming leads to login, whose prefs hold PHONE_OR_CARD together with the typed phone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, rule.nextStartedActivity().component?.className)
        assertEquals(KmmLoginViewModel.Prefs(KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD, phone), ViewModelPrefs.Onboarding.loginPrefs)
    }

    @Test
    fun emailSignUpVerifiesTheAddressThenCompletesTheProfile() {
        // nanoTime keeps the address new on every run.
        val email = "new-${System.nanoTime()}@example.com"
        register(RegistrationType.EMAIL_AND_PASSWORD)
        rule.field("Email").performTextInput(email)
        rule.field("Password").performTextInput(PASSWORD)
        rule.onNodeWithText("Continue").performClick()
        val otp = rule.followNext<OtpActivity>()
        // The code is looked up by the e-mail address, not by a phone.
        rule.fieldOn(otp).performTextReplacement(AppHost.codeSentTo(email))
        // A verified address leads to the profile screen, where the names are entered.
        val profile = rule.followNext<CompleteProfileActivity>()
        rule.field("First name").performTextInput("Ελένη")
        rule.field("Last name").performTextInput("Γεωργίου")
        // textOn(profile, ...) picks the Continue on the profile screen, since the sign-up screen
        // has a Continue as well.
        rule.textOn(profile, "Continue").performClick()
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The last name, entered only on the profile screen, has reached the stored user.
        assertEquals("Γεωργίου", UserPrefs.user?.lastName)
        assertTrue(UserPrefs.isLoggedInUser())
    }
}
