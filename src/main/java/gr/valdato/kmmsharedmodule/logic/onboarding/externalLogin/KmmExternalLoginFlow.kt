/*
 * Sealed set of outcomes the external login flow can emit, so a `when` over them can be
 * exhaustive.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin

sealed class KmmExternalLoginFlow {
    object GoToOtp: KmmExternalLoginFlow()

    object GoToCompleteProfile: KmmExternalLoginFlow()

    /**
     * Only outcome that carries data, and its message may be null.
     */
    data class ShowAuthError(val message: String? ): KmmExternalLoginFlow()

    object GoToAddAddress: KmmExternalLoginFlow()

    object GoToHome: KmmExternalLoginFlow()

    object CloseScreen: KmmExternalLoginFlow()

}
