/*
 * One page of history orders with its paging counts, decoded through kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so callers must check for null before using it.
 */
@Serializable
data class HistoryOrdersResponse(
    val pageSize: Int?,
    val pageNumber: Int?,
    val totalCount: Int?,
    val totalPages: Int?,
    val data: ArrayList<HistoryOrderModel>?
): KmmBaseResponse()
