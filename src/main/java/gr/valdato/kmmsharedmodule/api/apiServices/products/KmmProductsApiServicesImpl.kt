/*
 * Builds Ktor GET requests for the category, product, search, offer, order-history, configuration
 * and price-history endpoints, and turns each response body into the declared return type. Every
 * method sends its request through RestClient.wgHttpClient, with the path passed to
 * RestClient.constructURL. Filters come from the arguments and from UserPrefs, which none of these
 * methods write to: delivery preferences choose the shop or collection for the older v2 calls, and
 * productCollections adds one collection parameter per entry to many v3 calls. Each method is a
 * separate suspend request, so there is no required call order.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.products

import gr.valdato.kmmsharedmodule.api.RestClient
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
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Api calls for retrieving products-related data, with their responses parsed into models.
 */
class KmmProductsApiServicesImpl : IKmmProductsApiServices {

    override suspend fun getCategories(): ApiCategoriesResponse {
        // When no shop is selected, categories are filtered by the first default collection of the
        // selected delivery service; otherwise they are filtered by shop id. Ktor's parameter()
        // skips null values, so if the preferences are missing the request goes out with no
        // filter.
        val call = if (UserPrefs.deliveryPreferences?.selectedShop == null) {
            RestClient.wgHttpClient.get(
                RestClient.constructURL("/api/v2/categories/tree")) {
                parameter("collectionId_eq", UserPrefs.deliveryPreferences?.selectedDeliveryService?.defaultCollections?.get(0))
            }
        } else {
            RestClient.wgHttpClient.get(
                RestClient.constructURL("/api/v2/categories/tree")) {
                parameter("shopId_eq", UserPrefs.deliveryPreferences?.selectedShop?.shopId)
            }
        }
        // body() converts the response into ApiCategoriesResponse, the type inferred from the
        // return type.
        return call.body()
    }

    override suspend fun getProductsBySkus(skus: List<String>?): ApiProductsResponse {
        // Joins the SKUs with a comma after each one, so ["aaa","bbb"] becomes "aaa,bbb,". A null
        // or empty list leaves an empty string, and sku_in is still sent because the value is not
        // null.
        var skusRequestParam = ""
        skus?.forEach {
            skusRequestParam += "$it,"
        }

        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v2/products")) {
            // Uses the first default collection of the selected delivery service, in the same way
            // as getCategories when no shop is selected.
            parameter("collection_eq", UserPrefs.deliveryPreferences?.selectedDeliveryService?.defaultCollections?.get(0))
            parameter("sku_in", skusRequestParam) // e.g.: "sku_in": "aaa,bbb,ccc"
        }.body()
    }

    override suspend fun getProductsV3(
        categoryId: String?,
        pageNumber: Int,
        pageSize: Int?,
        sorting: ProductsSortingType,
        withOffer: Boolean
    ): ApiProductsResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products")) {
            parameter("available", true)
            // Adds one collectionTypes parameter per stored collection; if the list is null, no
            // collection filter is sent.
            UserPrefs.productCollections?.forEach {
                parameter("collectionTypes", it)
            }
            parameter("pageNumber", pageNumber)
            // The page size is optional, and when it is null the parameter is left out.
            pageSize?.let { parameter("pageSize", pageSize) }
            parameter("categorySearchType", "ALL_LEVELS")
            // parameter() appends a value, so repeated "sort" keys give several sort values in
            // this order. With an offer and DEFAULT sorting, or with no offer at all, the category
            // sort comes before sorting.apiTerm. With an offer and any other sorting, only
            // sorting.apiTerm is sent.
            if (withOffer) {
                if(sorting == ProductsSortingType.DEFAULT)
                    parameter("sort", "categoryDivisionAccumulated|asc")
            } else {
                parameter("sort", "categoryDivisionAccumulated|asc")
            }
            parameter("sort", sorting.apiTerm)
            // A null categoryId is dropped, so the request is not limited to one category.
            parameter("categories", categoryId)
            if (withOffer)
                parameter("withOffer", true)
        }.body()
    }

    /**
     * The availability filter and the collection filter are each applied only when their flag is
     * true.
     */
    override suspend fun getProductsV3BySkus(skus: List<String>?, onlyEligible: Boolean, onlyForSelectedCollections: Boolean): ApiProductsResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products")) {
            if (onlyEligible)
                parameter("available", true)
            if (onlyForSelectedCollections) {
                UserPrefs.productCollections?.forEach {
                    parameter("collectionTypes", it)
                }
            }
            // The page is fixed to the first one, with 100 items, so only the first 100 matches
            // come back.
            parameter("pageNumber", 0)
            parameter("pageSize", 100)
            parameter("categorySearchType", "ALL_LEVELS")
            // Each SKU becomes its own skus parameter; a null list sends none.
            skus?.forEach {
                parameter("skus", it)
            }
            parameter("sort", "categoryDivisionAccumulated|asc")
            parameter("sort", ProductsSortingType.DEFAULT.apiTerm)
        }.body()
    }

    /**
     * No available or collectionTypes filter is sent here, unlike getProductsV3BySkus, so only the
     * SKU list and page number narrow the results.
     */
    override suspend fun getCartProducts(
        pageNumber: Int,
        skus: List<String>?
    ): ApiProductsResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products")) {
            parameter("pageNumber", pageNumber)
            parameter("pageSize", 100)
            skus?.forEach {
                parameter("skus", it)
            }
            parameter("sort", "categoryDivisionAccumulated|asc")
            parameter("sort", ProductsSortingType.DEFAULT.apiTerm)
        }.body()
    }

    override suspend fun getSearchResults(
        term: String?,
        categoryId: String?,
        pageNumber: Int,
        pageSize: Int?,
        sorting: SearchResultsSortingType
    ): ApiSearchResultsResponse {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products/search")) {
            UserPrefs.productCollections?.forEach {
                // The search endpoints use the key "collectionTypes[]", while the product and
                // offer listings use "collectionTypes".
                parameter("collectionTypes[]", it)
            }
            term?.let { parameter("term", term) }
            categoryId?.let { parameter("category", categoryId) }
            parameter("pageNumber", pageNumber)
            pageSize?.let { parameter("pageSize", pageSize) }
            parameter("sort", sorting.apiTerm)
        }.body()
    }

    override suspend fun getSearchSuggestions(
        term: String?
    ): ApiSearchSuggestionsResponse {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products/search/suggestions")) {
            UserPrefs.productCollections?.forEach {
                parameter("collectionTypes[]", it)
            }
            // A null term is left out of the query, so the request carries only the collection
            // filter.
            term?.let { parameter("term", term) }
        }.body()
    }

    /**
     * The SKU goes straight into the path, and the response is read as a single product, not as a
     * paged list.
     */
    override suspend fun getFullProductV3BySku(sku: String): ProductModelV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/products/by-sku/$sku")
        ).body()
    }

    override suspend fun getOffersV3(pageNumber: Int, pageSize: Int?, sorting: OffersSortingType): ApiOffersResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/offers")) {
            // Only offers that are available and enabled today are asked for, together with the
            // user's collections.
            parameter("available", true)
            parameter("enabledToday", true)
            UserPrefs.productCollections?.forEach {
                parameter("collectionTypes", it)
            }
            parameter("pageNumber", pageNumber)
            pageSize?.let { parameter("pageSize", pageSize) }
            parameter("sort", sorting.apiTerm)
        }.body()
    }

    override suspend fun getOfferV3ById(id: String): OfferModelV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/offers/$id")
        ).body()
    }

    /**
     * Each friendly id becomes its own friendlyIds parameter. The onePageResults flag is passed to
     * the server unchanged.
     */
    override suspend fun getOffersV3ByFriendlyIds(friendlyIds: ArrayList<String>?, pageNumber: Int, pageSize: Int?, onePageResults: Boolean): ApiOffersResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/offers")) {
            UserPrefs.productCollections?.forEach {
                parameter("collectionTypes", it)
            }
            friendlyIds?.forEach {
                parameter("friendlyIds", it)
            }
            parameter("pageNumber", pageNumber)
            pageSize?.let { parameter("pageSize", pageSize) }
            parameter("onePageResults", onePageResults)
        }.body()
    }

    /**
     * Offers are fetched by their ids, with no paging parameters.
     */
    override suspend fun getOffersV3ByIds(offerIds: ArrayList<String>?, allCollections: Boolean): ApiOffersResponseV3 {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/offers")) {
            offerIds?.forEach {
                parameter("ids", it)
            }
            // When allCollections is true, the collection filter is skipped, so offers are not
            // limited to the user's collections.
            if(!allCollections)
                UserPrefs.productCollections?.forEach {
                    parameter("collectionTypes", it)
                }
        }.body()
    }

    override suspend fun getHistoryOrders(
        pageNumber: Int,
        pageSize: Int,
        sorting: HistoryOrdersSortingType
    ): ApiHistoryOrdersResponse {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v3/orders")) {
            parameter("pageNumber", pageNumber)
            parameter("pageSize", pageSize)
            parameter("sort", sorting.apiTerm)
            // The fixed statusState value limits the listing to orders with the CLIENT_VISIBLE
            // state.
            parameter("statusState", "CLIENT_VISIBLE")
        }.body()
    }

    override suspend fun getHistoryOrderItemsV3(orderId: String): ApiHistoryOrderItemsResponse {
        // The path comes from a helper that takes the order id, and there are no query parameters.
        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmProductsApiConstants.getHistoryOrderItemsUrl(orderId))).body()
    }

    override suspend fun getMakeYourOwn(): ApiMakeYourOwnProductResponse {
        // This request takes no arguments and sends no parameters or preference-based filters.
        return RestClient.wgHttpClient.get(
            RestClient.constructURL("/api/v2/products/configuration")).body()
    }

    override suspend fun getPriceHistoryForProduct(id: String, dateFrom: String, dateTo: String): List<HistoricalProductPrice> {
        // The path is built from the product id and the date range, and the body is read as a list
        // of historical prices.
        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmProductsApiConstants.GET_PRICE_HISTORY_FOR_PRODUCT(id, dateFrom, dateTo))).body()
    }
}
