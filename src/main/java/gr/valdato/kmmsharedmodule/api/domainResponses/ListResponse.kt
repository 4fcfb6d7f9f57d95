/*
 * Deserializes a list record and converts it to a UserListModel carrying the id, the label as
 * name, and the product SKUs.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListResponse
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import kotlinx.serialization.Serializable

@Serializable
data class ListResponse(
    val id: String? = null,
    val label: String? = null,
    val products: ArrayList<ApiListResponse.ListProduct>? = null,
    val type: String? = null,
    val userId: String? = null
) : KmmBaseResponse() {
    fun toUserListModel(): UserListModel? {
        // No id yields null; products without a SKU are dropped, and null products give an empty
        // list.
        return id?.let { listId ->
            UserListModel(
                listId,
                products?.mapNotNull { it.sku }?.toCollection(ArrayList()) ?: arrayListOf()
            ).apply { name = label }
        }
    }
}
