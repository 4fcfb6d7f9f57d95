/*
 * Serializable image set for a product: an optional primary image plus alternatives.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
data class ProductImages(
    val alternatives: ArrayList<String>? = null,
    val primary: String? = null
)
