/*
 * Decodes a discount campaigns API response and converts it through transform into the domain
 * DiscountCampaignsResponse, handing the campaign list over as is.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.DiscountCampaignsResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class ApiDiscountCampaignsResponse(
    val payload: Payload? = null
): KmmApiBaseResponse() {

    @Serializable
    data class Payload(
        val campaigns: ArrayList<DiscountCampaignModel>
    )

    override fun transform(): KmmBaseResponse {
        /**
         * If payload is missing, this passes null rather than an empty list to the domain
         * response.
         */
        return DiscountCampaignsResponse(payload?.campaigns)
    }
}
