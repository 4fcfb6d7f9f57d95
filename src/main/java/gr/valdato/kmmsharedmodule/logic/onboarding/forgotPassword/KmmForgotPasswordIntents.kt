/*
 * User actions the forgot-password screen reports on top of the base intents; onInputChanged
 * accepts null.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmForgotPasswordIntents : KmmBaseIntents {
    fun onInputChanged(input: String?)
    fun onCloseClicked()
    fun onInfoClicked()
    fun onContinueClicked()
}
