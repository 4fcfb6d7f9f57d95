/*
 * Holds one serialized page of offers and, through transform, turns it into the domain
 * OffersResponseV3.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.OffersResponseV3
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import kotlinx.serialization.Serializable

@Serializable
data class ApiOffersResponseV3(var pageSize: Int? = null,
                               var pageNumber: Int? = null,
                               var totalCount: Int? = null,
                               var totalPages: Int? = null,
                               var data: ArrayList<OfferModelV3>? = null
): KmmApiBaseResponse() {
    override fun transform(): OffersResponseV3 {
        // Arguments go by position, so their order must match the OffersResponseV3 constructor;
        // nulls from absent JSON keys pass straight through.
        return OffersResponseV3(pageSize, pageNumber, totalCount, totalPages, data)
    }
}
