/*
 * Declares the suspend calls for products, offers, categories, past orders, search suggestions and
 * results, and price history. Paged calls default their page size to KmmProductsApiConstants
 * values: 40 for products, offers and search, and 20 for history orders. Most calls return a
 * response wrapper, but getOfferV3ById and getFullProductV3BySku return a single model, and the
 * price history call returns a plain list. Since these are suspend functions, callers must invoke
 * them from a coroutine.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.products

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiHistoryOrderItemsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOffersResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiProductsResponseV3
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiSearchResultsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiSearchSuggestionsResponse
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

interface IKmmProductsApiServices {
    /**
     * The pageSize parameter is nullable here. Its default is the 40-item product page size, and
     * sorting and withOffer also have defaults, so only categoryId and pageNumber must be given.
     */
    suspend fun getProductsV3(
        categoryId: String?, pageNumber: Int, pageSize: Int? = KmmProductsApiConstants.PRODUCTS_PAGE_SIZE_PER_REQUEST,
        sorting: ProductsSortingType = ProductsSortingType.DEFAULT, withOffer: Boolean = false
    ): ApiProductsResponseV3

    suspend fun getOffersV3(
        pageNumber: Int,
        pageSize: Int? = KmmProductsApiConstants.PRODUCTS_PAGE_SIZE_PER_REQUEST,
        sorting: OffersSortingType = OffersSortingType.DEFAULT,
    ): ApiOffersResponseV3

    /**
     * onePageResults has no default and comes after the defaulted pageSize. A positional call
     * therefore has to pass pageSize as well, or pass onePageResults by name.
     */
    suspend fun getOffersV3ByFriendlyIds(
        friendlyIds: ArrayList<String>?, pageNumber: Int, pageSize: Int? = KmmProductsApiConstants.PRODUCTS_PAGE_SIZE_PER_REQUEST,
        onePageResults: Boolean,
    ): ApiOffersResponseV3

    suspend fun getOffersV3ByIds(
        offerIds: ArrayList<String>?,
        allCollections: Boolean,
    ): ApiOffersResponseV3

    suspend fun getCategories(): ApiCategoriesResponse

    suspend fun getOfferV3ById(id: String): OfferModelV3

    /**
     * pageNumber defaults to 0 but comes before skus, which has no default. A caller that gives
     * only the SKUs must name the skus argument.
     */
    suspend fun getCartProducts(pageNumber: Int = 0, skus: List<String>?): ApiProductsResponseV3

    /**
     * Unlike the product and offer calls, pageSize here is a non-null Int, and sorting defaults to
     * the latest orders first.
     */
    suspend fun getHistoryOrders(
        pageNumber: Int,
        pageSize: Int = KmmProductsApiConstants.HISTORY_ORDERS_PAGE_SIZE_PER_REQUEST,
        sorting: HistoryOrdersSortingType = HistoryOrdersSortingType.LATEST
    ): ApiHistoryOrdersResponse

    suspend fun getHistoryOrderItemsV3(
        orderId: String
    ): ApiHistoryOrderItemsResponse

    suspend fun getMakeYourOwn(): ApiMakeYourOwnProductResponse

    suspend fun getProductsBySkus(skus: List<String>?): ApiProductsResponse

    suspend fun getFullProductV3BySku(sku: String): ProductModelV3

    suspend fun getProductsV3BySkus(
        skus: List<String>?,
        onlyEligible: Boolean,
        onlyForSelectedCollections: Boolean
    ): ApiProductsResponseV3

    suspend fun getSearchSuggestions(
        term: String?
    ): ApiSearchSuggestionsResponse

    /**
     * categoryId defaults to null, but pageNumber after it has no default. Calls that skip
     * categoryId must pass pageNumber by name.
     */
    suspend fun getSearchResults(
        term: String?,
        categoryId: String? = null,
        pageNumber: Int,
        pageSize: Int? = KmmProductsApiConstants.PRODUCTS_PAGE_SIZE_PER_REQUEST,
        sorting: SearchResultsSortingType = SearchResultsSortingType.DEFAULT
    ): ApiSearchResultsResponse

    /**
     * The dates are plain strings, and the matching URL builder in KmmProductsApiConstants puts
     * them into the query unchanged.
     */
    suspend fun getPriceHistoryForProduct(id: String, dateFrom: String, dateTo: String): List<HistoricalProductPrice>

}
