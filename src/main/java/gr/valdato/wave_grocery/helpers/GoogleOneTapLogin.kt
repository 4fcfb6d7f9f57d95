/*
 * Runs Google One Tap sign-in. initialize builds a request for a Google ID token with auto-select
 * enabled, offering only accounts that previously authorized the app. performLogin calls
 * beginSignIn, launches the returned pending intent through the activity, and then extracts the ID
 * token from the result intent. A failed beginSignIn, a failed intent launch and an unrecognized
 * ApiException all go through handleError. Cancellation and network errors are only logged.
 */
package gr.valdato.wave_grocery.helpers

import android.content.IntentSender
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity

class GoogleOneTapLogin {

    private var activity: BaseActivity<*>? = null
    private var oneTapClient: SignInClient? = null
    private var signInRequest: BeginSignInRequest? = null
    private var onSuccess: (token: String) -> Unit = { }
    private var onError: (message: String?) -> Unit = { }

    /**
     * Logs the exception's localized message and passes the same message, possibly null, to the
     * stored error callback.
     */
    private fun handleError(ex: Exception) {
        val message = ex.localizedMessage
        println(message)
        onError(message)
    }

    fun initialize(activity: BaseActivity<*>) {
        this.activity = activity
        val serverClientId = activity.getString(R.string.google_web_client_id)
        oneTapClient = Identity.getSignInClient(activity)
        signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(true)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
    }

    fun performLogin(
        onSuccess: (token: String) -> Unit,
        onError: (message: String?) -> Unit
    ) {
        this.onSuccess = onSuccess
        this.onError = onError
        // A missing request, client or activity returns after the callbacks are stored, so neither
        // callback fires.
        val signInRequest = signInRequest ?: return
        val oneTapClient = oneTapClient ?: return
        val activity = activity ?: return

        // Passing the activity scopes both listeners to that activity's lifecycle.
        oneTapClient.beginSignIn(signInRequest)?.addOnSuccessListener(activity) { res ->
            try {
                activity.launchActivity(
                    intentSender = res.pendingIntent.intentSender
                ) {
                    try {
                        // The credential is read through the oneTapClient field, which holds the
                        // same client as the local copy checked above.
                        val credential = this@GoogleOneTapLogin.oneTapClient?.getSignInCredentialFromIntent(it.data)
                        // A credential without a Google ID token is reported as an error with a
                        // fixed message instead of a success.
                        credential?.googleIdToken?.let { token ->
                            println("google one-tap login success")
                            onSuccess(token)
                        } ?: run {
                            println("google one-tap login failed")
                            onError("google one-tap login failed")
                        }
                    } catch (ex: ApiException) {
                        // CANCELED and NETWORK_ERROR are only logged, so the caller receives no
                        // callback in those two cases.
                        when (ex.statusCode) {
                            CommonStatusCodes.CANCELED -> {
                                // Sign-in was canceled by the user
                                println("One-tap dialog was closed.")
                            }
                            CommonStatusCodes.NETWORK_ERROR -> {
                                // Network error occurred during sign-in
                                println("One-tap encountered a network error.")
                            }
                            else -> {
                                // Unknown error occurred
                                println("Couldn't get credential from result.")
                                handleError(ex)
                            }
                        }
                    }
                }
            } catch (ex: IntentSender.SendIntentException) {
                handleError(ex)
            }
        }?.addOnFailureListener(activity) { ex ->
            handleError(ex)
        }
    }
}
