/*
 * Serializable holder for one optional price, null when absent.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
data class HistoricalProductPrice(
    val price: Int? = null,
)
