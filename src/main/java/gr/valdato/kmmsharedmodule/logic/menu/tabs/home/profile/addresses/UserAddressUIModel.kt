/*
 * Serializable address entry for display, pairing two optional text lines with an AddressType, a
 * mutable availability flag and a primary flag.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

import gr.valdato.kmmsharedmodule.enums.AddressType
import kotlinx.serialization.Serializable

@Serializable
data class UserAddressUIModel(
    val id: String?,
    val primaryAddressInfo: String?,
    val secondaryAddressInfo : String?,
    val addressTypeEnum: AddressType,
    var isAvailable: Boolean,
    val isPrimary: Boolean
)
