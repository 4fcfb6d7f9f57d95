/*
 * Defines the navigation events the reset-password view model emits through sendEvent, one object
 * per destination or close action.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword

sealed class KmmResetPasswordFlow {
    object GoToCompleteProfile : KmmResetPasswordFlow()
    object GoToAddAddress : KmmResetPasswordFlow()
    object GoToSuccess : KmmResetPasswordFlow()
    object CloseScreen : KmmResetPasswordFlow()
}
