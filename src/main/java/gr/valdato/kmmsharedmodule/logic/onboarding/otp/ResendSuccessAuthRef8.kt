/*
 * Function object forwarding a resend AuthResponse to handleResendOtpSuccess, which replaces the
 * stored otpInfo and restarts the countdown.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse

internal class ResendSuccessAuthRef8(private val viewModel: KmmOtpViewModel) : (AuthResponse) -> Unit {
    override fun invoke(p1: AuthResponse) {
        viewModel.handleResendOtpSuccess(p1)
    }
}
