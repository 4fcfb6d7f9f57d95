/*
 * Function object handing a KritikosAuthResponse to handleResendOtpSuccess, which updates the
 * request id and re-enables the resend button.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse

internal class ResendSuccessRef6(private val viewModel: KmmOtpViewModel) : (KritikosAuthResponse) -> Unit {
    override fun invoke(p1: KritikosAuthResponse) {
        viewModel.handleResendOtpSuccess(p1)
    }
}
