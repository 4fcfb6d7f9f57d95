/*
 * Runs a full password reset for an account that already exists on the server. The account is
 * created by signing in, and then the local prefs are cleared, so the app starts signed out while
 * the server keeps the account. Login hands the typed address on to the forgot-password screen,
 * the OTP screen takes the code the server sent, and the reset screen takes the new password. The
 * test ends by logging in on the server directly with that new password.
 */
package gr.valdato.wave_grocery.onboarding.forgotPassword

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.textOn
import gr.valdato.wave_grocery.fieldOn
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.field
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.ResetPasswordActivity
import gr.valdato.wave_grocery.onboarding.forgotPassword.resetPassword.success.ResetPasswordSuccessActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.otp.OtpActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A forgotten password: from login, a code by mail, a new password, the success screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ForgotPasswordTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun forgottenPasswordIsReplacedThroughACodeByMail() {
        // signIn returns the address of the account it used, and that address is reused throughout
        // the test.
        val email = AppHost.signIn()
        // Clearing the prefs before loadSetup signs the app out, so the setup is loaded into an
        // empty state and login starts from scratch.
        AppHost.clearPrefs()
        AppHost.loadSetup()
        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD)
        launch<LoginActivity>()
        // The address is typed before "Forgot your password?", and the forgot screen's Continue is
        // tapped without typing, so the address must carry over from login.
        rule.field("Email").performTextInput(email)
        rule.onNodeWithText("Forgot your password?").performClick()
        val forgot = rule.followNext<ForgotPasswordActivity>()
        rule.textOn(forgot, "Continue").performClick()
        val otp = rule.followNext<OtpActivity>()
        // Replacement, not input, so any text already in the code field is overwritten by the code
        // the server sent to that address.
        rule.fieldOn(otp).performTextReplacement(AppHost.codeSentTo(email))
        val reset = rule.followNext<ResetPasswordActivity>()
        rule.fieldOn(reset).performTextInput("newsecret456")
        rule.textOn(reset, "Continue").performClick()
        val success = rule.followNext<ResetPasswordSuccessActivity>()
        rule.textOn(success, "Your password was changed.").assertExists()
        rule.textOn(success, "Log in").performClick()
        // Log in leads to the map screen because this account has no address yet.
        assertEquals(ChooseAddressFromMapActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // Confirms on the server, outside the app, that the new password now logs the account in.
        val login = runBlocking { KmmApiServicesImpl().authApiServices().login(email, "newsecret456") }
        // The status is compared by name through toString, so the test holds only as long as the
        // status prints as its enum name.
        assertEquals(AuthStatus.SUCCESS.name, login.status?.toString())
    }
}
