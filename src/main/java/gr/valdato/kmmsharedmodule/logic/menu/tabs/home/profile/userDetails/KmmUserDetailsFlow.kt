/*
 * Two stateless navigation events: closing the screen or opening the country-code picker.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

sealed class KmmUserDetailsFlow {
    object CloseScreen : KmmUserDetailsFlow()
    object GoToCountryCodePicker : KmmUserDetailsFlow()
}
