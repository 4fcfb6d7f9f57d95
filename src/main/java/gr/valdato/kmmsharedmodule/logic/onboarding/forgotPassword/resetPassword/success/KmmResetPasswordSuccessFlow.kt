/*
 * Navigation events that the reset-password success screen emits: go to home, or go to adding an
 * address.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success

sealed class KmmResetPasswordSuccessFlow {
    object GoToHome : KmmResetPasswordSuccessFlow()
    object GoToAddAddress : KmmResetPasswordSuccessFlow()
}
