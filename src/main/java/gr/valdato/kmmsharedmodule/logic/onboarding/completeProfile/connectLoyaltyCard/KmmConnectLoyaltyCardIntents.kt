/*
 * Declares the user actions the connect-loyalty-card screen reports, on top of the shared base
 * intents; card ID edits arrive as nullable strings.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmConnectLoyaltyCardIntents : KmmBaseIntents {
    fun onInfoClicked()
    fun onCardIdChanged(value: String?)
    fun onSaveButtonClicked()
    fun onCloseScreen()
}
