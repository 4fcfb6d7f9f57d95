/*
 * Function object that passes every received KmmErrorWrapperModel straight to
 * KmmOtpViewModel.handleResendOtpFail without changing it.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

internal class ResendFailRef5(private val viewModel: KmmOtpViewModel) : (KmmErrorWrapperModel) -> Unit {
    override fun invoke(p1: KmmErrorWrapperModel) {
        viewModel.handleResendOtpFail(p1)
    }
}
