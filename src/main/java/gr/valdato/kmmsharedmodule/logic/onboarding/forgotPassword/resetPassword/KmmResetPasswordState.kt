/*
 * Holds the UI state for the reset-password screen. The view model builds it in init and then
 * replaces it through copy each time the password changes.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword

import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel

import java.util.ArrayList

data class KmmResetPasswordState (
    val toolbar: String? = null,
    val header: String? = null,
    val inputHint: String? = null,
    val passwordValidations: ArrayList<PasswordValidationUIModel>? = null,
    val isContinueEnabled: Boolean = false,
    val buttonText: String? = null,
)
