/*
 * Routes an external sign-in request to the Facebook or Google helper held by this object.
 * initialize must be called with the hosting activity before performLogin, or the helpers have no
 * activity to launch from. Facebook needs the activity's onActivityResult forwarded here so its
 * results reach its callback manager.
 */
package gr.valdato.wave_grocery.helpers

import android.content.Intent
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption
import gr.valdato.wave_grocery.base.BaseActivity

class ExternalLoginUIHelper {

    private var facebookLogin = FacebookLogin()
    private var googleLogin = GoogleLogin()

    fun initialize(activity: BaseActivity<*>) {
        facebookLogin.initialize(activity)
        googleLogin.initialize(activity)
    }

    /**
     * Only Facebook consumes forwarded results; Google receives its result through the activity's
     * launchActivity callback.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        facebookLogin.onActivityResult(requestCode, resultCode, data)
    }

    fun performLogin(
        provider: ExternalLoginUIOption.Provider,
        onSuccess: (token: String?) -> Unit,
        onError: (message: String?) -> Unit
    ) {
        when (provider) {
            ExternalLoginUIOption.Provider.FACEBOOK -> {
                facebookLogin.performLogin(onSuccess, onError)
            }
            ExternalLoginUIOption.Provider.GOOGLE -> {
                googleLogin.performLogin(onSuccess, onError)
            }
            ExternalLoginUIOption.Provider.APPLE -> {
                // Nothing to do for Apple
            }
        }
    }
}
