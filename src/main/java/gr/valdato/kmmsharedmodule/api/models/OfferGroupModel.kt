/*
 * Serializable offer group holding an optional list of nested offer product entries, each with its
 * own price and discount.
 */
package gr.valdato.kmmsharedmodule.api.models

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OfferGroupModel {
    var id:  String? = null
    var products:  ArrayList<OfferProductModel>? = null
    var title:  String? = null
    var type:  String? = null
    /**
     * Defaults to 0 when the input leaves it out.
     */
    var price = 0
    var discount = 0

    @Serializable
    class OfferProductModel {
        /**
         * Serialized under the key "_id".
         */
        @SerialName("_id")
        var id:  String? = null
        var offerId:  String? = null
        var productId:  String? = null
        var sku:  String? = null
        var price = 0
        var discount = 0
    }
}
