/*
 * Serializable phone number, null by default, with a verified flag that defaults to false.
 */
package gr.valdato.kmmsharedmodule.communication.models

import kotlinx.serialization.Serializable

@Serializable

data class UserPhoneModel(
    var phone: String? = null,
    var verified : Boolean = false
)
