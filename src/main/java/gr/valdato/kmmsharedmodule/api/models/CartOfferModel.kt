/*
 * Mutable kotlinx-serialization holder for an offer placed in a cart; each nullable field starts
 * null, so decoding succeeds when its key is absent.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class CartOfferModel {
    var offerId: String? = null
    var products: ArrayList<String>? = null
    /**
     * Non-null Int, so a missing quantity decodes as zero.
     */
    var quantity: Int = 0
    var groups: ArrayList<OfferModelV3.OfferGroup>? = null
    var selectedProducts: Map<Int, Int>? = null
    var price: Double? = null
}
