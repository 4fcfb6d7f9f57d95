/*
 * Pairs a cart item with its product definition as one serializable order-history entry; either
 * side may be absent and defaults to null.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IOrderProductType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HistoryOrderProductModel (
    @SerialName("cartItem") val orderProduct: OrderProductModel? = null,
    @SerialName("definition") val product: ProductModelV3? = null
): IOrderProductType
