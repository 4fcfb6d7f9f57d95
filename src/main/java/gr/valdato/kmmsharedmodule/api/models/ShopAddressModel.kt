/*
 * Serializable address nested in Shop; every property has a default, so kotlinx.serialization
 * accepts input that omits any of them.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ShopAddressModel {
    /**
     * Serialized under the key "_id" instead of "id".
     */
    @SerialName("_id")
    var id: String? = null
    /**
     * Coordinates fall back to 0.0, not null, when absent.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var country: String? = null
    var countryCode: String? = null
    var city: String? = null
    var region: String? = null
    var street: String? = null
    var streetNo: String? = null
    var postalCode: String? = null
    var floor: String? = null
    var nameAtBell: String? = null
    var contactPhone: String? = null
    var type: String? = null
    var isAvailable = false
}
