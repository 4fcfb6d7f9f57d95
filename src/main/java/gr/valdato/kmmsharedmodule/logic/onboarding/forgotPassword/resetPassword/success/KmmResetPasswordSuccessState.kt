/*
 * Holds the display texts and image URL for the reset-password success screen. Every field
 * defaults to null until the view model fills it.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success

data class KmmResetPasswordSuccessState(
    val toolbar: String? = null,
    val imageURL: String? = null,
    val message: String? = null,
    val info: String? = null,
    val infoBoldPart: String? = null,
    val button: String? = null
)
