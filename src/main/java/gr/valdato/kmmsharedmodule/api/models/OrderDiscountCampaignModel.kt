/*
 * Serializable pairing of a discount campaign with its discount; either is null when missing from
 * the input.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class OrderDiscountCampaignModel {
    var campaign: DiscountCampaignModel? = null
    var discount: Int? = null
}
