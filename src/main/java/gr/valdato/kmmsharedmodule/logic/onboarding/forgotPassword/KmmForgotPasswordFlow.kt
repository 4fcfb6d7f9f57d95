/*
 * Closed set of forgot-password outcomes: close, open OTP, or send email or call using a nullable
 * target.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword

sealed class KmmForgotPasswordFlow {
    object CloseScreen : KmmForgotPasswordFlow()
    object GoToOtp : KmmForgotPasswordFlow()
    data class SendEmail(val email: String?) : KmmForgotPasswordFlow()
    data class CallPhone(val phone: String?) : KmmForgotPasswordFlow()
}
