/*
 * Models a paged search result decoded with kotlinx.serialization, holding paging counts,
 * categories and a nested Data object of offers and products.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.SearchResultsCategory
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload missing any key still decodes and callers must
 * null-check each value.
 */
@Serializable
data class SearchResultsResponse(
    val pageSize: Int? = null,
    val pageNumber: Int? = null,
    val totalCount: Int? = null,
    val totalPages: Int? = null,
    val categories: ArrayList<SearchResultsCategory>? = null,
    val data: Data? = null
) :KmmBaseResponse() {
    /**
     * Offers and products are separate lists; either one becomes null when absent.
     */
    @Serializable
    data class Data(
        val offers: ArrayList<OfferModelV3>? = null,
        val products: ArrayList<ProductModelV3>? = null
    )
}
