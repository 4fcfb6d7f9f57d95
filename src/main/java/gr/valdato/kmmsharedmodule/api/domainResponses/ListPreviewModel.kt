/*
 * Holds one user-defined list for preview display: its identity, label, type and product count,
 * plus raw list entries and full product models.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.Serializable

/**
 * No field has a default, so every value must be passed when constructing, though each one may be
 * null.
 */
@Serializable
data class ListPreviewModel(
    val id: String?,
    val label: String?,
    val numberOfListProducts: Int?,
    val listProducts: ArrayList<ApiListsWithPreviewResponse.ListProduct>?,
    val productsPreview: ArrayList<ProductModelV3>?,
    val type: String?
)
