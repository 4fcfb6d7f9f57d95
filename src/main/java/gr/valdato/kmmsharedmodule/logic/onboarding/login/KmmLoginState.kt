/*
 * Immutable snapshot of what the login screen shows. The login view model replaces it through
 * copy() as input changes. Three computed aliases expose the button text, enabled flag and title
 * under other names.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.login

import java.util.ArrayList

import dev.icerock.moko.resources.ImageResource as c_2

data class KmmLoginState(
    val title: String? = null,
    val imageResource: c_2? = null,
    val header: String? = null,
    val info: String? = null,
    val forgotPassword: String? = null,
    val buttonText: String? = null,
    val externalLoginOptions: ArrayList<ExternalLoginUIOption> = arrayListOf(),
    val loginType: KmmLoginViewModel.Prefs.LoginType? = null,
    val isButtonEnabled: Boolean = false,
    val phoneOrCardId: String? = null,
    val emailOrPhone: String? = null
)
{
    val button get() = buttonText
    val enableLoginButton get() = isButtonEnabled
    val toolbar get() = title
}
