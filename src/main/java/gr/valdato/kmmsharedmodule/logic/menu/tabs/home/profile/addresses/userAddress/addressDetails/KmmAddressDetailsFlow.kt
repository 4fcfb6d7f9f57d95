/*
 * Closed set of navigation actions for address details, so a when over them can be exhaustive.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

sealed class KmmAddressDetailsFlow {
    object GoToCountryCodePicker: KmmAddressDetailsFlow()
    object GoToNoServicesAvailable: KmmAddressDetailsFlow()
    object GoToHome: KmmAddressDetailsFlow()
    object CloseScreen: KmmAddressDetailsFlow()
}
