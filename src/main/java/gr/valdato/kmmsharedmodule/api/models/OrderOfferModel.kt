/*
 * Serializable order offer that can be used as an IOrderProductType; every property defaults to
 * null when it is missing from decoded input.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IOrderProductType
import kotlinx.serialization.Serializable

@Serializable
class OrderOfferModel : IOrderProductType {
    var offerId: String? = null
    var name: String? = null
    var quantity: Int? = null
    var price: Int? = null
    var image: String? = null
    var products: ArrayList<OfferProductModel>? = null
}
