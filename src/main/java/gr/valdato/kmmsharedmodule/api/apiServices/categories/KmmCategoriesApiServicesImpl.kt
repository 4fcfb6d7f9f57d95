/*
 * Fetches categories and their product stats over HTTP. Each method builds a path from
 * KmmCategoriesApiConstants and passes it to RestClient.constructURL. It then sends a GET through
 * RestClient.wgHttpClient and lets Ktor decode the body into the declared list type.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.categories

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import io.ktor.client.call.body
import io.ktor.client.request.get

class KmmCategoriesApiServicesImpl : IKmmCategoriesApiServices {

    override suspend fun getCategoriesStats(categories: ArrayList<CategoryModelV3>?): ArrayList<CategoryStatsModel> {
        // A null preference becomes an empty list, so the query still carries collectionTypes=[].
        val productCollections: List<String> = UserPrefs.productCollections ?: listOf()
        val parentCategoryIds = mutableListOf<String>()
        // Categories without an id are skipped, and a null argument yields no ids. With
        // collections [x] and ids 1 and 2, the path ends collectionTypes=[x]&parentCategoryIds=[1,
        // 2].
        categories?.map { category ->
            category.id?.let { categoryId ->
                parentCategoryIds.add(categoryId)
            }
        }

        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmCategoriesApiConstants.GET_CATEGORIES_STATS(productCollections, parentCategoryIds))
        ).body()
    }

    override suspend fun getRootCategories(): ArrayList<CategoryModelV3> {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmCategoriesApiConstants.GET_ROOT_CATEGORIES)
        ).body()
    }

    override suspend fun getSubCategories(parentCategoryId: String): ArrayList<CategoryModelV3> {
        return RestClient.wgHttpClient.get(
            RestClient.constructURL(KmmCategoriesApiConstants.GET_SUB_CATEGORIES(parentCategoryId))
        ).body()
    }

}
