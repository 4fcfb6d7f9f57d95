/*
 * Gathers the relative endpoint paths, page sizes and small URL builders used by the product API
 * calls. Most members are compile-time constants. The image base URL and the builders instead
 * assemble their strings when they are read or called, joining fixed pieces with the ids passed
 * in.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.products

import gr.valdato.kmmsharedmodule.base.ServerAddresses

object KmmProductsApiConstants {

    const val GET_FULL_PRODUCT_V3_BY_SKU = "/api/v3/products/by-sku"

    const val GET_HISTORY_ORDERS = "/api/v3/orders"

    const val HISTORY_ORDERS_PAGE_SIZE_PER_REQUEST = 20

    const val CART_PRODUCTS_PAGE_SIZE_PER_REQUEST = 100

    private const val GET_HISTORY_ORDER_ITEMS_PT1 = "/api/v3/orders/"

    private const val GET_HISTORY_ORDER_ITEMS_PT2 = "/items?populateDefinition=true"

    private const val FAVOURITE_PRODUCTS_PAGINATED_PT1 = "/api/v3/lists/"

    private const val FAVOURITE_PRODUCTS_PAGINATED_PT2 = "/products"

    const val PRODUCTS_PAGE_SIZE_PER_REQUEST = 40

    const val GET_PRODUCTS_V2 = "/api/v2/products"

    const val GET_PRODUCTS_V3 = "/api/v3/products"

    const val GET_OFFERS_V3 = "/api/v3/offers"

    const val GET_CATEGORIES = "/api/v2/categories/tree"

    /**
     * A custom getter, so ServerAddresses.assets is read again each time and the result follows
     * any change to it.
     */
    val BASE_PRODUCTS_IMAGE_URL get() = "${ServerAddresses.assets}/shop/products/"

    const val FAV_LIST = "/api/v2/users"

    const val MAKE_YOUR_OWN_URL = "/api/v2/products/configuration"

    const val GET_SEARCH_SUGGESTIONS = "/api/v3/products/search/suggestions"

    const val GET_SEARCH_RESULTS = "/api/v3/products/search"

    /**
     * For orderId "42" this returns "/api/v3/orders/42/items?populateDefinition=true". The id is
     * joined as given, without encoding.
     */
    fun getHistoryOrderItemsUrl(orderId: String): String {
        return GET_HISTORY_ORDER_ITEMS_PT1 + orderId + GET_HISTORY_ORDER_ITEMS_PT2
    }

    /**
     * For ("p1", "a", "b") this yields "/api/v3/products/p1/date-prices?dateFrom=a&dateTo=b".
     * Values go into the path and query unencoded.
     */
    val GET_PRICE_HISTORY_FOR_PRODUCT = { productId: String, dateFrom: String, dateTo: String -> "/api/v3/products/${productId}/date-prices?dateFrom=${dateFrom}&dateTo=${dateTo}" }

    /**
     * For listId "7" this returns "/api/v3/lists/7/products".
     */
    fun getFavouritesPaginatedUrl(listId: String): String {
        return FAVOURITE_PRODUCTS_PAGINATED_PT1 + listId + FAVOURITE_PRODUCTS_PAGINATED_PT2
    }
}
