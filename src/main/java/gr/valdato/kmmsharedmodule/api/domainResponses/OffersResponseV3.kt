/*
 * Serializable page of offers: nullable paging counts plus the offer list, built on
 * KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import kotlinx.serialization.Serializable

@Serializable
data class OffersResponseV3(
    val pageSize: Int?,
    val pageNumber:Int?,
    val totalCount:Int?,
    val totalPages:Int?,
    val data: ArrayList<OfferModelV3>?
) : KmmBaseResponse(
)
