/*
 * Declares the onboarding screen's user actions, which the view model answers with state updates
 * or navigation events.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmOnboardingIntents : KmmBaseIntents {
    fun fullTermsLinkClicked()
    fun acceptTermsButtonClicked()
    fun onBottomSheetClose()
    fun guestButtonClicked()
    fun loginButtonClicked()
    fun registerButtonClicked()
    fun onBackPressed()
}
