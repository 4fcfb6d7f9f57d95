/*
 * Actions the postal code screen calls on its view model, in addition to those of KmmBaseIntents.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.postalCode

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmPostalCodeIntents: KmmBaseIntents {
    fun isButtonEnabled(): Boolean
    fun checkPostalCode(postalCode: String?)
    fun continueButtonClicked()
    fun onCloseScreen()
    fun hideLoader()
}
