/*
 * Wraps the Facebook LoginManager. initialize registers a callback with a fresh CallbackManager,
 * performLogin stores the caller's callbacks and starts login from the stored activity, and the
 * result returns through onActivityResult into the registered callback. Calls must run in that
 * order: initialize, then performLogin, then forwarding of the activity result.
 */
package gr.valdato.wave_grocery.helpers

import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import gr.valdato.wave_grocery.base.BaseActivity

class FacebookLogin {

    private val permissions = listOf("public_profile", "email")
    private var activity: BaseActivity<*>? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Both callbacks start as no-ops and are replaced on each performLogin, so only the most
     * recent caller hears the result.
     */
    private var onSuccess: (((String) -> Unit)) = { }
    private var onError: ((String?) -> Unit) = { }

    private val callback = object : FacebookCallback<LoginResult> {
        // A cancelled login calls neither stored callback, so the caller gets no notification.
        override fun onCancel() {
            println("facebook login canceled")
        }

        override fun onError(error: FacebookException) {
            val message = error.localizedMessage
            println("facebook login error: $message")
            this@FacebookLogin.onError(message)
        }

        override fun onSuccess(result: LoginResult) {
            val token = result.accessToken.token
            println("facebook login success")
            this@FacebookLogin.onSuccess(token)
        }
    }

    fun initialize(activity: BaseActivity<*>) {
        this.activity = activity
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, callback)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    fun performLogin(onSuccess: (String) -> Unit, onError: (String?) -> Unit) {
        this.onSuccess = onSuccess
        this.onError = onError
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
        // If initialize was never called, activity is null and login silently does nothing after
        // storing the callbacks.
        activity?.let {
            LoginManager.getInstance().logIn(
                it,
                permissions
            )
        }
    }
}
