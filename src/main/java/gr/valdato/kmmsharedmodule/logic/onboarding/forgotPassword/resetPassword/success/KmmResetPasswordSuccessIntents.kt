/*
 * Holds the one user action that the reset-password success screen passes to its view model.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.success

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmResetPasswordSuccessIntents: KmmBaseIntents {
    fun onContinueClicked()
}
