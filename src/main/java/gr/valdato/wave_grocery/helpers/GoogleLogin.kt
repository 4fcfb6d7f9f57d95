/*
 * Sets up Google Sign-In and runs it. initialize configures a client that requests an ID token for
 * the web client id, plus email and profile. performLogin launches the sign-in intent through the
 * activity's launchActivity and reports either the account's ID token or the ApiException message.
 * initialize must run first, or there is no activity or client to use.
 */
package gr.valdato.wave_grocery.helpers

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.base.BaseActivity

class GoogleLogin {

    private var activity: BaseActivity<*>? = null
    private var signInClient: GoogleSignInClient? = null
    private var signInOptions: GoogleSignInOptions? = null
    private var onSuccess: (token: String?) -> Unit = { }
    private var onError: (message: String?) -> Unit = { }

    fun initialize(activity: BaseActivity<*>) {
        this.activity = activity
        // The ID token is requested for this server client id, so a backend with that id can
        // verify it.
        val serverClientId = activity.getString(R.string.google_web_client_id)
        signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(serverClientId)
            .requestScopes(
                Scope("https://www.googleapis.com/auth/userinfo.email"),
                Scope("https://www.googleapis.com/auth/userinfo.profile")
            )
            .requestProfile()
            .requestEmail()
            .build()
        signInClient = signInOptions?.let {
            GoogleSignIn.getClient(activity, it)
        }
    }

    fun performLogin(
        onSuccess: (token: String?) -> Unit,
        onError: (message: String?) -> Unit
    ) {
        this.onSuccess = onSuccess
        this.onError = onError
        val intent = signInClient?.signInIntent
        // With no stored activity nothing is launched. Inside the result lambda, onSuccess and
        // onError refer to the parameters, which shadow the fields.
        activity?.launchActivity(intent) { result ->
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // getResult throws ApiException when sign-in did not succeed, which routes the
                // failure to the catch block.
                val account = task.getResult(ApiException::class.java)
                // idToken may be null, which is why the success callback accepts a nullable token.
                val token = account.idToken
                println("google login success")
                onSuccess(token)
            } catch (e: ApiException) {
                val statusCode = e.statusCode
                println("google login failed with code: $statusCode")
                onError(e.localizedMessage)
            }
        }
    }
}
