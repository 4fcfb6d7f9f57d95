/*
 * Serializable root string and ancestor string list, each decoding to null when absent from input.
 */
package gr.valdato.kmmsharedmodule.api.models

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
data class CategoryTree(
    val ancestors: ArrayList<String>? = null,
    val root: String? = null
)
