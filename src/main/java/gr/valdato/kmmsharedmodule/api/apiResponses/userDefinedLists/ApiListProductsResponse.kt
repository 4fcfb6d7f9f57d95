/*
 * Holds a serializable page of products as returned by the API, and converts it into the domain
 * ListProductsResponse by passing every field across unchanged.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListProductsResponse
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Every field defaults to null, so a JSON body that omits any key still decodes.
 */
@Serializable
data class ApiListProductsResponse(

    // Products
    val data: ArrayList<ProductModelV3>? = null,

    // Paging
    val maxResults: Int? = null,

    val pageNumber: Int? = null,

    val pageSize: Int? = null,

    val totalCount: Int? = null,

    val totalPages: Int? = null

): KmmApiBaseResponse() {

    /**
     * No validation or defaulting happens here, so null paging values stay null in the domain
     * response.
     */
    override fun transform(): KmmBaseResponse = ListProductsResponse(
        data = data,
        maxResults = maxResults,
        pageNumber = pageNumber,
        pageSize = pageSize,
        totalCount = totalCount,
        totalPages = totalPages
    )

}
