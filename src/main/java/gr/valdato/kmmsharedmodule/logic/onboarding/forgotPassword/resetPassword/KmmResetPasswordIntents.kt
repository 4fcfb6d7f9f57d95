/*
 * Declares the user actions that the reset-password screen forwards to its view model: close,
 * continue and password edits.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmResetPasswordIntents: KmmBaseIntents {
    fun onCloseClicked()
    fun onContinueClicked()
    fun onPasswordChanged(password: String)
}
