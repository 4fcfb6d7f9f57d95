/*
 * Declares the user actions the change-password screen forwards to its logic, on top of the shared
 * base intents.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmChangePasswordIntents: KmmBaseIntents {
    fun onForgotPasswordClicked()
    fun onScreenClosed()
    /**
     * Text callbacks take nullable values, so implementations must cope with null input.
     */
    fun onCurrentPasswordChanged(value: String?)
    fun onNewPasswordChanged(value: String?)
    fun onSaveClicked()
}
