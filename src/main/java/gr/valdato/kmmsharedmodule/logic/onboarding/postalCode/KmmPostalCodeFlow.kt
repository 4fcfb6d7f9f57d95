/*
 * Navigation events for the postal code screen: go home, no service available, or close.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.postalCode

sealed class KmmPostalCodeFlow {
    object GoToHome: KmmPostalCodeFlow()
    object NoServiceAvailableError: KmmPostalCodeFlow()
    object CloseScreen: KmmPostalCodeFlow()
}
