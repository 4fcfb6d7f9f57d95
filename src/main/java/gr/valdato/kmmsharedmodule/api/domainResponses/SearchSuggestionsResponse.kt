/*
 * Carries search suggestions as a list of categories plus two product lists, suggested and
 * catalog, on top of KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsCategory
import gr.valdato.kmmsharedmodule.api.models.SearchSuggestionsProduct
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Every list defaults to null, so a payload that omits any of them still decodes.
 */
@Serializable
data class SearchSuggestionsResponse(
    val categories: ArrayList<SearchSuggestionsCategory>? = null,
    val suggestedProducts: ArrayList<SearchSuggestionsProduct>? = null,
    val catalogProducts: ArrayList<SearchSuggestionsProduct>? = null
) : KmmBaseResponse()
