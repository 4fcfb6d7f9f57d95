/*
 * Function object forwarding each resend error model unchanged to the held KmmOtpViewModel's
 * handleResendOtpFail method.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

internal class ResendFailRef9(private val viewModel: KmmOtpViewModel) : (KmmErrorWrapperModel) -> Unit {
    override fun invoke(p1: KmmErrorWrapperModel) {
        viewModel.handleResendOtpFail(p1)
    }
}
