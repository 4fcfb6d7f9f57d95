/*
 * Serializable model of a suggested search term with an optional nested category.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * previouslySearched falls back to false, not null, when its key is absent.
 */
@Serializable
data class SearchSuggestionsCategory(
    val term:String? = null,
    val category : Category? = null,
    val previouslySearched: Boolean? = false
) {
    @Serializable
    data class Category(
        @SerialName("_id")
        val id: String? = null,
        val name: String? =null,)
}
