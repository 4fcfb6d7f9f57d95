/*
 * Serializable product counts for one category; the id or stats block decodes to null when absent.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
data class CategoryStatsModel (
    val categoryId: String? = null,
    val stats: Stats? = null
) {

    /**
     * Counts absent from the input default to zero, not null.
     */
    @Serializable
    data class Stats(
        val numberOfProducts: Int? = 0,
        val numberOfProductsToDisplay: Int? = 0,
        val numberOfProductsToDisplayWithOffer: Int? = 0
    )
}
