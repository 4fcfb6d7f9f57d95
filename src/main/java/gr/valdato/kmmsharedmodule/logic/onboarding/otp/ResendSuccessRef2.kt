/*
 * Function object forwarding a KritikosAuthResponse to handleResendOtpSuccess, which renews only
 * the request id and restarts the resend countdown.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse

internal class ResendSuccessRef2(private val viewModel: KmmOtpViewModel) : (KritikosAuthResponse) -> Unit {
    override fun invoke(p1: KritikosAuthResponse) {
        viewModel.handleResendOtpSuccess(p1)
    }
}
