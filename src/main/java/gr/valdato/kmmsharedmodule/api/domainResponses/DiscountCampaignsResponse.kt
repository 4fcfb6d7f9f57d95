/*
 * Holds an optional list of discount campaigns that defaults to null.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.DiscountCampaignModel

import java.util.ArrayList

data class DiscountCampaignsResponse(val discountCampaigns : ArrayList<DiscountCampaignModel>? = null) : KmmBaseResponse()
