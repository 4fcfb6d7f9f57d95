/*
 * Decodes a paged search-results payload and turns it into the domain SearchResultsResponse
 * through transform. Every field defaults to null, so missing JSON keys still decode.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.SearchResultsResponse
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.SearchResultsCategory
import kotlinx.serialization.Serializable

@Serializable
data class ApiSearchResultsResponse(
    val pageSize: Int? = null,
    val pageNumber: Int? = null,
    val totalCount: Int? = null,
    val totalPages: Int? = null,
    val categories: ArrayList<SearchResultsCategory>? = null,
    val data: Data? = null
) : KmmApiBaseResponse() {
    /**
     * Paging fields and categories pass through unchanged. The nested data is rebuilt as
     * SearchResultsResponse.Data, so a null data still yields a Data with null offers and
     * products.
     */
    override fun transform(): SearchResultsResponse {
        return SearchResultsResponse(
            pageSize = pageSize,
            pageNumber = pageNumber,
            totalCount = totalCount,
            totalPages = totalPages,
            categories = categories,
            data = SearchResultsResponse.Data(
                offers = data?.offers,
                products = data?.products,
            )
        )
    }

    /**
     * Offers and products may each be null.
     */
    @Serializable
    data class Data(
        val offers: ArrayList<OfferModelV3>? = null,
        val products: ArrayList<ProductModelV3>? = null,
    )
}
