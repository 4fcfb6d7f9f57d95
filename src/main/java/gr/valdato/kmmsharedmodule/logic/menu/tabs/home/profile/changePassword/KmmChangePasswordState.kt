/*
 * Holds immutable UI state for the change-password screen, with one branch for password-based
 * accounts and one for externally linked accounts. The type value marks which branch applies.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword

import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel

data class KmmChangePasswordState(
    val toolbarTitle: String? = null,
    val type: Type? = null,
    val credentialsData: CredentialsData? = null,
    val externalLoginData: ExternalLoginData? = null
) {
    /**
     * Read-only alias that returns toolbarTitle unchanged.
     */
    val toolbar get() = toolbarTitle
    /**
     * Nothing here ties type to which of credentialsData or externalLoginData is non-null.
     */
    enum class Type {
        CREDENTIALS,
        EXTERNAL_LOGIN
    }

    /**
     * Form content for password-based accounts; every field defaults to null and
     * isSaveButtonEnabled to false, so a default instance has saving disabled.
     */
    data class CredentialsData(
        val authInputType: AuthInputType? = null,
        val authInputLabel: String? = null,
        val authInputValue: String? = null,
        val currentPasswordLabel: String? = null,
        val currentPasswordError: String? = null,
        val newPasswordLabel: String? = null,
        val newPasswordError: String? = null,
        val passwordValidations: ArrayList<PasswordValidationUIModel>? = null,
        val saveButton: String? = null,
        val isSaveButtonEnabled: Boolean = false,
        val forgotPassword: String? = null
    ) {
        enum class AuthInputType {
            EMAIL,
            PHONE
        }
    }

    /**
     * Text for accounts tied to an external login provider; every field is optional and defaults
     * to null.
     */
    data class ExternalLoginData(
        val externalProviderType: ExternalLoginProvider? = null,
        val message: String? = null,
        val target: String? = null,
        val info: String? = null
    )
}
