/*
 * Holds one product line of an order as a kotlinx-serializable class implementing
 * IOrderProductType; every field is nullable with a null default, so keys missing from the input
 * decode as null.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IOrderProductType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OrderProductModel: IOrderProductType {
    /**
     * Mapped to the JSON key _id.
     */
    @SerialName("_id")
    var id: String? = null
    var productId: String? = null
    var name: String? = null
    var sku: String? = null
    /**
     * Mapped to the JSON key category.
     */
    @SerialName("category")
    var categoryName: String? = null
    var quantity: Double? = null
    var finalPrice: Int? = null
    var uom: String? = null
    var isWeighed: Boolean? = null
    var stepToUom: Double? = null
    var options: ArrayList<MakeYourOwnOptionsModel>? = null
    var tags: ArrayList<String>? = null
    var vat: Int? = null
    var comments: String? = null
}
