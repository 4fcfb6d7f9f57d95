/*
 * Passes each KritikosAuthResponse to the held view model's handleResendOtpSuccess, which stores
 * the new verification token and restarts the countdown.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse

internal class ResendSuccessRef4(private val viewModel: KmmOtpViewModel) : (KritikosAuthResponse) -> Unit {
    override fun invoke(p1: KritikosAuthResponse) {
        viewModel.handleResendOtpSuccess(p1)
    }
}
