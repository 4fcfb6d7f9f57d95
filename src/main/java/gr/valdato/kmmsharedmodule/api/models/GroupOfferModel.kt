/*
 * Serializable group offer with mutable fields; absent fields decode as null.
 */
package gr.valdato.kmmsharedmodule.api.models

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class GroupOfferModel {
    var id: String? = null
    var title: String? = null
    var type: String? = null
    /**
     * Price and discount decode as 0 when absent.
     */
    var price: Int = 0
    var discount: Int = 0
    var products: ArrayList<OfferGroupModel.OfferProductModel>? = null
}
