/*
 * Declares suspending operations on user-defined lists, each returning a decoded API response;
 * KmmListsApiServicesImpl implements them over HTTP.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lists

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListProductsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction

import java.util.ArrayList

interface IKmmListsApiServices {
    suspend fun getListsWithPreview(request: ApiGetListsRequest): ArrayList<ListsWithPreviewResponse>?

    suspend fun getListProducts(
        listId: String,
        pageNumber: Int?,
        pageSize: Int? = 40
    ): ApiListProductsResponse

    suspend fun createList(name: String): ApiListResponse

    suspend fun deleteList(id: String): KmmApiBaseResponseV3

    suspend fun renameList(id: String, newName: String): ApiListResponse

    suspend fun updateList(
        id: String,
        action: ListUpdateAction,
        productSkus: ArrayList<String>
    ): ApiListResponse
}
