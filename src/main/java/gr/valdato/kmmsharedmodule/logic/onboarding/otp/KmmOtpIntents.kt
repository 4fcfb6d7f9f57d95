/*
 * Callback contract layered on KmmBaseIntents, where every method returns Unit and only otpChanged
 * takes an argument, a nullable string.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmOtpIntents: KmmBaseIntents {
    fun otpChanged(otp: String?)
    fun onButtonClicked()
    fun onOtpResend()
    fun toolbarTimerClicked()
    fun onCloseScreen()
    fun resendTimerRestarted()
    fun snackBarClosed()
    fun resend()
    fun bottomSheetClosed()
    fun sessionExpired()
    fun sessionWillExpire()
}
