/*
 * Carries one page of products from a list request, with its paging counters, on top of the shared
 * base response.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts JSON that omits any of these keys.
 */
@Serializable
data class ListProductsResponse(
    val data: ArrayList<ProductModelV3>? = null,
    val maxResults: Int? = null,
    val pageNumber:Int? = null,
    val pageSize:Int? = null,
    val totalCount: Int? = null,
    val totalPages: Int? = null
): KmmBaseResponse()
