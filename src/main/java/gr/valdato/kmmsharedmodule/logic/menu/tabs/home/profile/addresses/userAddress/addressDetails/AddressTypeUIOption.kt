/*
 * Pairs an address type with an optional display title and a mutable selected flag.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

import gr.valdato.kmmsharedmodule.enums.AddressType

data class AddressTypeUIOption(
    val type: AddressType,
    val title: String? = null,
    var isSelected: Boolean = false
)
