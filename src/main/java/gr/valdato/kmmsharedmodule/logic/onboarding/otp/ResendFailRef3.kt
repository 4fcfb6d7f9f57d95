/*
 * Function object that forwards each KmmErrorWrapperModel it receives, unchanged, to the view
 * model's handleResendOtpFail.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

internal class ResendFailRef3(private val viewModel: KmmOtpViewModel) : (KmmErrorWrapperModel) -> Unit {
    override fun invoke(p1: KmmErrorWrapperModel) {
        viewModel.handleResendOtpFail(p1)
    }
}
