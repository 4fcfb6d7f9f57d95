/*
 * Bundles the optional product, offer and order-side models behind one order line; it is
 * serializable through kotlinx.serialization, and every field defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.OrderOfferModel
import gr.valdato.kmmsharedmodule.api.models.OrderProductModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.utils.newCopy

import kotlinx.serialization.Serializable

@Serializable
data class OrderProductItem(
    val product: ProductModelV3? = null,
    val offer: OfferModelV3? = null,
    val orderProduct: OrderProductModel? = null,
    val orderOffer: OrderOfferModel? = null
) {
    /**
     * Builds a new item from each model's newCopy result; a null model stays null instead of being
     * copied.
     */
    fun newCopy(): OrderProductItem {
        return OrderProductItem(
            product?.newCopy(),
            offer?.newCopy(),
            orderProduct?.newCopy(),
            orderOffer?.newCopy()
        )
    }
}
