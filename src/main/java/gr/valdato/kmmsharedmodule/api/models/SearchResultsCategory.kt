/*
 * Serializable model pairing an optional relevance score with a nested category.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchResultsCategory(
    val score:Double? = null,
    val category : Category? = null
) {
    /**
     * Its id is read from the JSON key "_id", and missing keys decode to null.
     */
    @Serializable
    data class Category(
        @SerialName("_id")
        val id: String? = null,
        var name: String? =null,)
}
