/*
 * Serializable entry pairing a product id and SKU with a price.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class OfferProductModel {
    var productId: String? = null
    var sku: String? = null
    var price: Int? = null
}
