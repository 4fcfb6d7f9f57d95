/*
 * Holds a decoded search-suggestions reply and turns it into the domain SearchSuggestionsResponse
 * through transform().
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.SearchSuggestionsResponse
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsCategory
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsProduct
import kotlinx.serialization.Serializable

@Serializable
data class ApiSearchSuggestionsResponse (
    val categories: ArrayList<SearchSuggestionsCategory>? = null,
    val suggestedProducts: ArrayList<SearchSuggestionsProduct>? = null,
    val catalogProducts: ArrayList<SearchSuggestionsProduct>? = null,
) : KmmApiBaseResponse() {
    override fun transform(): SearchSuggestionsResponse {
        // The same three list references go through in constructor order, with any nulls kept.
        return SearchSuggestionsResponse(categories, suggestedProducts, catalogProducts)
    }
}
