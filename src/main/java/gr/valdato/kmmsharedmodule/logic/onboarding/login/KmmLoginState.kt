package gr.valdato.kmmsharedmodule.logic.onboarding.login

import java.util.ArrayList

import dev.icerock.moko.resources.ImageResource

/**
 * Every field has a default, so KmmLoginState() is a valid initial state with the login button
 * disabled.
 */
data class KmmLoginState(
    val toolbar: String? = null,
    val imageResource: ImageResource? = null,
    val header: String? = null,
    val info: String? = null,
    val forgotPassword: String? = null,
    val button: String? = null,
    val externalLoginOptions: ArrayList<ExternalLoginUIOption> = arrayListOf(),
    val loginType: KmmLoginViewModel.Prefs.LoginType? = null,
    val enableLoginButton: Boolean = false,
    val phoneOrCardId: String? = null,
    val emailOrPhone: String? = null
)
