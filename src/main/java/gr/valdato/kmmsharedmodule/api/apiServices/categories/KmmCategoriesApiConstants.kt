package gr.valdato.kmmsharedmodule.api.apiServices.categories

/**
 * Values are interpolated as-is, with no URL encoding. Lists render through toString, so
 * listOf("a", "b") becomes [a, b].
 */
internal object KmmCategoriesApiConstants {

    /**
     * Every constant here is a relative path that goes through RestClient.constructURL.
     */
    private const val CATEGORIES =
        "/api/v3/categories"

    /**
     * Get root categories
     *
     * `GET /api/v3/categories?rootCategoriesOnly=true`
     */
    const val GET_ROOT_CATEGORIES = "$CATEGORIES?rootCategoriesOnly=true"

    /**
     * Get sub categories
     *
     * `GET /api/v3/categories?parentCategoryIds=[$id]` - Get product categories by `parentCategoryIds`.
     */
    val GET_SUB_CATEGORIES: (String) -> String =
        { parentCategoryId: String -> "$CATEGORIES?parentCategoryIds=[$parentCategoryId]" }

    /**
     * Returns a stats object for the categories
     *  `GET /api/v3/categories/product-stats?collectionTypes=[]&parentCategoryIds=[]` - Get product stats by `collectionTypes` and `parentCategoryIds`.
     */
    val GET_CATEGORIES_STATS: (List<String>, List<String>) -> String =
        { collectionTypes: List<String>, parentCategoryIds: List<String> -> "$CATEGORIES/product-stats?collectionTypes=$collectionTypes&parentCategoryIds=$parentCategoryIds" }


}
