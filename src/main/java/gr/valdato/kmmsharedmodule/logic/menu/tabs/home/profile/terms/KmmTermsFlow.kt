/*
 * Defines the one-shot events the terms view model can emit. Closing the screen is the only event.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms

sealed class KmmTermsFlow {
    object CloseScreen: KmmTermsFlow()
}
