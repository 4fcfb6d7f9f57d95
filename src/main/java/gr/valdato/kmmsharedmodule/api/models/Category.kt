/*
 * Holds one category for kotlinx.serialization; every field is nullable and defaults to null, so
 * absent keys decode.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The id property maps to the JSON key "_id"; only id and name can change after construction.
 */
@Serializable
data class Category(
    @SerialName("_id") var id: String? = null,
    val categoryIndex: Int? = null,
    val categoryTree: CategoryTree? = null,
    var name: String? = null,
    val slug: String? = null
)
