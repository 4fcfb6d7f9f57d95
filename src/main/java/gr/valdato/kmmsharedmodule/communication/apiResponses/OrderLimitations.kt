/*
 * Holds order limits decoded with kotlinx.serialization; every field defaults to 0, so a limit
 * missing from the payload decodes as 0.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class OrderLimitations (
    var minimumAllowedDeliveryOrderTotalPrice: Int = 0,
    var minimumAllowedTakeAwayOrderTotalPrice: Int = 0,
    var penaltyFee: Int = 0,
    var weighedProductBuyLimit: Int = 0,
    var weighedOfferBuyLimit: Int = 0,
    var productBuyLimit: Int = 0,
    var offerBuyLimit: Int = 0,
    )
