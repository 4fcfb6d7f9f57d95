/*
 * Serves the products API contract without any network access. Every request method ignores its
 * arguments and either returns whatever the settable supplier whenGetResponse produces, cast to
 * that method's response type, or builds a fresh empty result. One supplier is shared by all the
 * casting methods, so a caller must assign it before the first such call and make it return the
 * type the next called method expects. Search, suggestions, single product, single offer and price
 * history never consult the supplier.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.products

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiHistoryOrderItemsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOffersResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiProductsResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiSearchResultsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiSearchSuggestionsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.models.HistoricalProductPrice
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCategoriesResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiHistoryOrdersResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiMakeYourOwnProductResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiProductsResponse
import gr.valdato.kmmsharedmodule.enums.HistoryOrdersSortingType
import gr.valdato.kmmsharedmodule.enums.OffersSortingType
import gr.valdato.kmmsharedmodule.enums.ProductsSortingType
import gr.valdato.kmmsharedmodule.enums.SearchResultsSortingType

class KmmProductsApiServicesMockImpl : IKmmProductsApiServices {

    /**
     * The lambda is invoked afresh on every call, so it can return a different response each time;
     * reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var whenGetResponse: () -> KmmApiBaseResponse

    override suspend fun getProductsV3BySkus(
        skus: List<String>?,
        onlyEligible: Boolean,
        onlyForSelectedCollections: Boolean
    ): ApiProductsResponseV3 {
        // The `as` cast throws ClassCastException when the supplier returns, for example, an
        // ApiCategoriesResponse here; skus and both flags are not used.
        return whenGetResponse.invoke() as ApiProductsResponseV3
    }

    override suspend fun getProductsBySkus(skus: List<String>?): ApiProductsResponse {
        return whenGetResponse.invoke() as ApiProductsResponse
    }

    override suspend fun getCategories(): ApiCategoriesResponse {
        return whenGetResponse.invoke() as ApiCategoriesResponse
    }

    override suspend fun getProductsV3(
        categoryId: String?,
        pageNumber: Int,
        pageSize: Int?,
        sorting: ProductsSortingType,
        withOffer: Boolean
    ): ApiProductsResponseV3 {
        // Paging, category, sorting and offer arguments are discarded, so every page gets the same
        // supplied response.
        return whenGetResponse.invoke() as ApiProductsResponseV3
    }

    override suspend fun getSearchResults(
        term: String?,
        categoryId: String?,
        pageNumber: Int,
        pageSize: Int?,
        sorting: SearchResultsSortingType
    ): ApiSearchResultsResponse {
        // Returns a new default instance on each call regardless of term or paging, without
        // touching whenGetResponse.
        return ApiSearchResultsResponse()
    }

    override suspend fun getSearchSuggestions(term: String?): ApiSearchSuggestionsResponse {
        return ApiSearchSuggestionsResponse()
    }

    override suspend fun getOffersV3ByIds(offerIds: ArrayList<String>?, allCollections: Boolean): ApiOffersResponseV3 {
        // Offer lookups by ids, by friendly ids and as paged listings all share the same supplier,
        // so they get the same answer unless the lambda itself varies between calls.
        return whenGetResponse.invoke() as ApiOffersResponseV3
    }

    override suspend fun getOffersV3ByFriendlyIds(
        friendlyIds: ArrayList<String>?,
        pageNumber: Int,
        pageSize: Int?,
        onePageResults: Boolean
    ): ApiOffersResponseV3 {
        return whenGetResponse.invoke() as ApiOffersResponseV3
    }

    override suspend fun getOffersV3(
        pageNumber: Int,
        pageSize: Int?,
        sorting: OffersSortingType
    ): ApiOffersResponseV3 {
        return whenGetResponse.invoke() as ApiOffersResponseV3
    }

    override suspend fun getMakeYourOwn(): ApiMakeYourOwnProductResponse {
        return whenGetResponse.invoke() as ApiMakeYourOwnProductResponse
    }

    override suspend fun getCartProducts(pageNumber: Int, skus: List<String>?): ApiProductsResponseV3 {
        return whenGetResponse.invoke() as ApiProductsResponseV3
    }

    /**
     * Returns a default-constructed model whatever sku is passed.
     */
    override suspend fun getFullProductV3BySku(sku: String): ProductModelV3 {
        return ProductModelV3()
    }

    override suspend fun getOfferV3ById(id: String): OfferModelV3 {
        return OfferModelV3()
    }

    override suspend fun getPriceHistoryForProduct(
        id: String,
        dateFrom: String,
        dateTo: String
    ): List<HistoricalProductPrice> {
        // An empty list, whatever the id and date range.
        return emptyList()
    }

    override suspend fun getHistoryOrders(
        pageNumber: Int,
        pageSize: Int,
        sorting: HistoryOrdersSortingType
    ): ApiHistoryOrdersResponse {
        // Requires the supplier to yield an ApiHistoryOrdersResponse; a mismatch surfaces as
        // ClassCastException from this suspend call.
        return whenGetResponse.invoke() as ApiHistoryOrdersResponse
    }

    override suspend fun getHistoryOrderItemsV3(orderId: String): ApiHistoryOrderItemsResponse {
        return whenGetResponse.invoke() as ApiHistoryOrderItemsResponse
    }
}
