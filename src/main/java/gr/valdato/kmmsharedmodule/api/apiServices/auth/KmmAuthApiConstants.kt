/*
 * Defines the auth endpoint paths: fixed paths are constants, and external-login paths are lambdas
 * built on each call. The lambdas read KmmCommunication.environment.appIdHeader when invoked, so
 * the environment must be set before they run. INITIATE_EXTERNAL_LOGIN nests the URL from
 * EXTERNAL_LOGIN_REDIRECTION_URL as its clientRedirectionUrl query value.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import kotlinx.serialization.Serializable
import gr.valdato.kmmsharedmodule.base.ServerAddresses

object KmmAuthApiConstants {
    const val LOGIN = "/api/v3/auth/login"
    const val REGISTER = "/api/v3/auth/registration"
    const val VERIFY_OTP = "/api/v3/auth/verify-otp"
    const val RESEND_OTP = "/api/v3/auth/resend-otp"
    const val FORGOT_PASSWORD = "/api/v3/auth/forgot-password"
    const val RESET_PASSWORD = "/api/v3/auth/reset-password"
    const val COMPLETE_PROFILE = "/api/v3/auth/complete-profile"
    const val CHANGE_PASSWORD = "/api/v3/auth/change-password"

    /**
     * Each value string becomes the last path segment of the redirect URL; for example, REGISTER
     * ends it with /external-signup.
     */
    @Serializable
    enum class ExternalLoginAction(val value: String) {
        LOGIN("external-login"),

        REGISTER("external-signup"),
    }

    val EXTERNAL_LOGIN_REDIRECTION_URL: (ExternalLoginAction) -> String = { action ->
        "${ServerAddresses.externalLoginRedirect(KmmCommunication.environment.appIdHeader)}/${action.value}"
    }

    val INITIATE_EXTERNAL_LOGIN: (ExternalLoginProvider, ExternalLoginAction) -> String = { provider, action ->
        "/api/v3/auth/provider/${provider.providerName}/initiate?" +
                "clientRedirectionUrl=${EXTERNAL_LOGIN_REDIRECTION_URL(action)}" +
                "&tenant=${KmmCommunication.environment.appIdHeader}"
    }

    /**
     * The when has no else, so every ExternalLoginType needs its own branch before this compiles.
     * For example, CODE yields /api/v3/auth/provider/{providerName}/login-by-code.
     */
    val EXTERNAL_LOGIN: (ExternalLoginType, ExternalLoginProvider) -> String = { type, provider ->
        val path = when (type) {
            ExternalLoginType.CODE -> "login-by-code"
            ExternalLoginType.ACCESS_TOKEN -> "login"
        }
        "/api/v3/auth/provider/${provider.providerName}/$path"
    }
}
