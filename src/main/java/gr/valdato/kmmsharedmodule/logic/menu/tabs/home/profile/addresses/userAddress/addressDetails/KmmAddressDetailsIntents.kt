/*
 * User actions the address details screen forwards to its logic, such as field edits keyed by
 * field type, type selection, deletion and closing.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmAddressDetailsIntents: KmmBaseIntents {
    fun onCountryCodeClicked()
    fun onInputFieldChange(value: String?, fieldType: KmmUserDetailsFieldType)
    fun onAddressTypeSelected(option: AddressTypeUIOption)
    fun deleteAddress()
    fun continueButtonClicked()
    fun onScreenClose()
}
