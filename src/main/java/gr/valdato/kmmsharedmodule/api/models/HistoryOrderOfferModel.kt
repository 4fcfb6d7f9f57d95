/*
 * Serializable order entry, typed as IOrderProductType, pairing an offer cart item with its
 * definition.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IOrderProductType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HistoryOrderOfferModel(
  @SerialName("cartItem")
  val orderOffer: OrderOfferModel? = null,
  @SerialName("definition")
  val offer: OfferModelV3? = null
): IOrderProductType
