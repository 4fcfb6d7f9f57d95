/*
 * Mutable serializable cart line for one product, carrying its chosen options, quantity, comments
 * and price.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class CartProductModel {
    var sku: String? = null
    var options: ArrayList<MakeYourOwnOptionsModel>? = null
    var quantity: Int = 0
    var comments: String? = null
    /**
     * Nullable, so a missing price stays null instead of zero.
     */
    var price: Double? = null
}
