package gr.valdato.kmmsharedmodule.api.apiServices.lists

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateListRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiRenameListRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateListRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListProductsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.ApiListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists.toDomain
import gr.valdato.kmmsharedmodule.api.domainResponses.ListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType

import java.util.ArrayList

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class KmmListsApiServicesImpl : IKmmListsApiServices {

    override suspend fun getListsWithPreview(request: ApiGetListsRequest): ArrayList<ListsWithPreviewResponse>? {
        val requestResponse: HttpResponse = RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmListsApiConstants.LIST)
        ) {
            parameter("withProductPreviewCount", request.withProductPreviewCount)
        }

        return requestResponse.body<ArrayList<ApiListsWithPreviewResponse>?>()?.toDomain()
    }

    override suspend fun getListProducts(
        listId: String,
        pageNumber: Int?,
        pageSize: Int?
    ): ApiListProductsResponse {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmListsApiConstants.LIST_WITH_ID_AND_PRODUCTS(listId))
        ) {
            // Ktor's parameter skips null values, so a null page number or page size leaves that
            // query parameter out of the URL.
            parameter("pageNumber", pageNumber)
            parameter("pageSize", pageSize)

            // Appending, rather than setting, keeps both sort values, which gives two repeated
            // sort parameters with the category order first and the default product order second.
            url.parameters.append("sort", "categoryDivisionAccumulated|asc")

            url.parameters.append("sort", ProductsSortingType.DEFAULT.apiTerm)

        }.body()
    }

    override suspend fun createList(name: String): ApiListResponse {
        return RestClient.wgHttpClient.post(RestClient.constructURL(KmmListsApiConstants.LIST)) {
            setBody(ApiCreateListRequest(name))
        }.body()
    }

    override suspend fun deleteList(id: String): KmmApiBaseResponseV3 {
        // The raw HttpResponse is kept so that its status can be checked before any decoding.
        val response: HttpResponse =
            RestClient.wgHttpClient.delete(RestClient.constructURL(KmmListsApiConstants.LIST_WITH_ID(id))).body()

        // I'm expecting to have no content for delete
        return if (response.status == HttpStatusCode.NoContent) {
            // A 204 has no body to decode, so an empty response object is built locally instead.
            KmmApiBaseResponseV3()
        } else {
            // Any other status, including an error status, is decoded as a KmmApiBaseResponseV3.
            response.body()
        }

    }

    override suspend fun renameList(id: String, newName: String): ApiListResponse {
        return RestClient.wgHttpClient.patch(
            RestClient.constructURL(KmmListsApiConstants.LIST_WITH_ID(id))
        ) {
            setBody(ApiRenameListRequest(newName))
        }.body()
    }

    override suspend fun updateList(
        id: String,
        action: ListUpdateAction,
        productSkus: ArrayList<String>
    ): ApiListResponse {
        return RestClient.wgHttpClient.put(
            RestClient.constructURL(KmmListsApiConstants.LIST_WITH_ID_AND_PRODUCTS(id))
        ) {
            // This is a PUT on the products sub-path; the action's actionType and the SKU list are
            // sent together, so one call carries a single action for all the listed SKUs.
            setBody(ApiUpdateListRequest(action.actionType, productSkus))
        }.body()
    }

}
