/*
 * Exercises the account flow end to end through KmmAuthRepository and the user API client, with
 * the AppHost rule supplying the host, the sent codes and sign-in. Tests register, verify,
 * complete the profile and log in, then call the user endpoint with and without a stored token.
 * Unique emails keep registrations apart.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PASSWORD
import gr.valdato.wave_grocery.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accounts on the server stand-in, through the app's auth repository and user client. */
@RunWith(RobolectricTestRunner::class)
class AccountsApiTest {
    @get:Rule val host = AppHost.rule()

    private val repository = KmmAuthRepository()
    private val api = KmmApiServicesImpl()

    /**
     * Both callbacks receive the same report, so success and failure arrive the same way. Callers
     * tell them apart by casting the result to AuthResponse or KmmErrorWrapperModel.
     */
    private fun auth(case: AuthCase) = awaitMain { report -> repository.auth(case, report, report) }

    @Test
    fun registerVerifyCompleteThenLoginAndTheUserCallAcceptsTheToken() {
        // A nanoTime suffix gives each run a fresh address, so registration never meets an account
        // left by an earlier test.
        val email = "user-${System.nanoTime()}@example.com"

        val registered = auth(AuthCase.RegisterWithCredentials(email, PASSWORD)) as AuthResponse
        assertEquals(AuthStatus.NEED_VERIFICATION, registered.status)
        assertEquals(email, registered.otpInfo?.otpSend?.target)

        // The code delivered for this address is read back from the host, so verification uses the
        // code actually sent.
        val code = AppHost.codeSentTo(email)
        val verified = auth(AuthCase.VerifyOtp(registered.otpInfo?.requestId, code)) as AuthResponse
        assertEquals(AuthStatus.NEED_TO_COMPLETE_PROFILE, verified.status)

        val user = UserModelV3(email = email, firstName = "Νίκος", lastName = "Ρήγας")
        val completed = auth(AuthCase.CompleteProfile(verified.completeProfileRequestId, user)) as AuthResponse
        assertEquals(AuthStatus.SUCCESS, completed.status)
        assertNotNull(completed.authToken?.token)

        val login = auth(AuthCase.LoginWithCredentials(email, PASSWORD)) as AuthResponse
        assertEquals(AuthStatus.SUCCESS, login.status)
        // The user call is expected to send the stored token.
        // withoutATokenTheUserCallIsRefusedWith401 covers the case where none is stored.
        UserPrefs.token = login.authToken?.token

        val answer = runBlocking { api.userApiServices().getUser() }
        assertEquals(null, answer.error)
        assertEquals("Νίκος", answer.payload.users?.firstName)
        assertEquals(email, answer.payload.users?.email)
    }

    @Test
    fun aWrongCodeGivesTheCodeErrorTheOtpScreenShows() {
        val email = "user-${System.nanoTime()}@example.com"
        val registered = auth(AuthCase.RegisterWithCredentials(email, PASSWORD)) as AuthResponse
        val right = AppHost.codeSentTo(email)
        // Picks a code that always differs from the real one: 000000, or 111111 when 000000 was
        // the code sent.
        val wrong = if (right == "000000") "111111" else "000000"

        val error = auth(AuthCase.VerifyOtp(registered.otpInfo?.requestId, wrong)) as KmmErrorWrapperModel
        assertEquals("OTP0002", error.errorModel?.code)
        // A failed verification must leave no logged-in user behind.
        assertFalse(UserPrefs.isLoggedInUser())
    }

    @Test
    fun withoutATokenTheUserCallIsRefusedWith401() {
        val answer = runBlocking { api.userApiServices().getUser() }
        assertEquals(401, answer.error?.status)
    }

    @Test
    fun signInKeepsTheLoginAsTheAppDoes() {
        // AppHost.signIn returns the email it used, so the stored user and the server's answer can
        // both be compared with it.
        val email = AppHost.signIn()

        assertTrue(UserPrefs.isLoggedInUser())
        assertEquals(UserAuthType.EMAIL_AND_PASSWORD, UserPrefs.userAuthType)
        assertEquals(email, UserPrefs.user?.email)
        val answer = runBlocking { api.userApiServices().getUser() }
        assertEquals(email, answer.payload.users?.email)
    }
}
