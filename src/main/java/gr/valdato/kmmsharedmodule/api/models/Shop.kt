/*
 * Serializable shop record whose fields are all nullable and default to null, with its address
 * nested as a ShopAddressModel.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class Shop {
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    var address: ShopAddressModel? = null
    var storeID: String? = null
}
