/*
 * Decodes search terms whose single optional reduced field defaults to null.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
data class SearchTerms(
    val reduced: String? = null
)
