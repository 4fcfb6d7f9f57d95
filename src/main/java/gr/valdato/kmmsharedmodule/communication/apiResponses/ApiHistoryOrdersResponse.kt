/*
 * Deserializes a paged history-orders API response and converts it through transform into the
 * domain HistoryOrdersResponse, passing the paging counts and order list across unchanged.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.HistoryOrdersResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel

import kotlinx.serialization.Serializable

@Serializable
data class ApiHistoryOrdersResponse(
    var pageSize: Int? = 0,
    var pageNumber: Int? = 0,
    var totalCount: Int? = 0,
    var totalPages: Int? = 0,
    var data: ArrayList<HistoryOrderModel>? = null,
): KmmApiBaseResponse(){
    /**
     * Arguments are positional, so they must follow HistoryOrdersResponse's parameter order;
     * absent counts arrive as 0 and an absent list as null.
     */
    override fun transform(): KmmBaseResponse = HistoryOrdersResponse(
        pageSize,
        pageNumber,
        totalCount,
        totalPages,
        data
    )
}
