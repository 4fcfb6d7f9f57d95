/*
 * Stands in for the lists API service without any network traffic. Each override ignores its
 * arguments and returns a newly constructed default response.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.lists

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListProductsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction

class KmmListsApiServicesMockImpl : IKmmListsApiServices {
	/**
	 * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
	 */
	lateinit var whenGetResponse: () -> KmmApiBaseResponse

	/**
	 * Returns a one-element list holding a default preview, so callers that take the first item or
	 * iterate see exactly one entry.
	 */
	override suspend fun getListsWithPreview(request: ApiGetListsRequest): ArrayList<ListsWithPreviewResponse> = arrayListOf(ListsWithPreviewResponse())

	override suspend fun createList(name: String): ApiListResponse = ApiListResponse()

	override suspend fun deleteList(id: String): KmmApiBaseResponseV3 = KmmApiBaseResponseV3()

	override suspend fun renameList(id: String, newName: String): ApiListResponse = ApiListResponse()

	override suspend fun updateList(id: String, action: ListUpdateAction, productSkus: ArrayList<String>): ApiListResponse = ApiListResponse()

	override suspend fun getListProducts(listId: String, pageNumber: Int?, pageSize: Int?): ApiListProductsResponse = ApiListProductsResponse()
}
