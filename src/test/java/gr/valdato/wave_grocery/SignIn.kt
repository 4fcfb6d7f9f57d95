package gr.valdato.wave_grocery

import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.communication.models.LoyaltyCardModel
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.utils.configureFlow
import kotlinx.coroutines.runBlocking

/** The password every account made by [signIn] has (8+ characters with a digit, as the server asks). */
const val PASSWORD = "secret123"

/**
 * Registers a new account on the server stand-in through the app's own client (register, the code
 * the server sent, complete profile with a first and last name) and keeps the login the way the
 * app does after a successful login (AuthResponse.configureFlow: user, auth type, token, not a guest);
 * [card] is its loyalty card, if any.
 * Returns the account's e-mail.
 */
fun AppHost.signIn(email: String = "user-${System.nanoTime()}@example.com", card: String? = null): String = runBlocking {
    val auth = KmmApiServicesImpl().authApiServices()
    // Registration answers with an OTP request id, which verifyOtp pairs with the code read from
    // the server's output.
    val registered = auth.register(email, PASSWORD)
    val verified = auth.verifyOtp(registered.otpInfo?.requestId, codeSentTo(email))
    // completeProfile takes the verification's request id and the profile; a card, when given,
    // becomes the only loyalty card.
    val done = auth.completeProfile(verified.completeProfileRequestId, UserModelV3(email = email, firstName = "Μαρία", lastName = "Παππά",
        loyaltyCards = card?.let { arrayListOf(LoyaltyCardModel().apply { cardId = it }) }))
    // The transformed response is cast to AuthResponse; any status other than SUCCESS stops here
    // with the server's error code and message.
    val response = done.transform() as AuthResponse
    check(response.status == AuthStatus.SUCCESS) { "sign-in failed: ${done.error?.code} ${done.error?.userMessage}" }
    // The three callbacks are empty, so only the state that configureFlow stores matters.
    response.configureFlow(UserAuthType.EMAIL_AND_PASSWORD, {}, {}, {})
    email
}
