/*
 * Adapts handleResendOtpFail into a function taking a KmmErrorWrapperModel and forwards each error
 * to the held view model.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

internal class ResendFailRef7(private val viewModel: KmmOtpViewModel) : (KmmErrorWrapperModel) -> Unit {
    override fun invoke(p1: KmmErrorWrapperModel) {
        viewModel.handleResendOtpFail(p1)
    }
}
