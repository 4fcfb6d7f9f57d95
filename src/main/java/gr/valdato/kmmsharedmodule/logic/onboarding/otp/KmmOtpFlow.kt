/*
 * Sealed hierarchy of singleton objects, one per outcome, so a `when` over KmmOtpFlow can be
 * exhaustive without an else.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

sealed class KmmOtpFlow {
    object CloseScreen: KmmOtpFlow()
    object GoToCompleteProfile: KmmOtpFlow()
    object GoToHome: KmmOtpFlow()
    object GoToResetPassword: KmmOtpFlow()
    object GoToChooseAddress: KmmOtpFlow()
    object GoToLogin: KmmOtpFlow()
}
