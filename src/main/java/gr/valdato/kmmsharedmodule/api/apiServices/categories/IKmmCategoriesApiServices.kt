/*
 * Declares the category calls that both the HTTP implementation and the mock fulfil; each suspends
 * until its list is available.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.categories

import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel

interface IKmmCategoriesApiServices {

    suspend fun getCategoriesStats(categories: ArrayList<CategoryModelV3>?): ArrayList<CategoryStatsModel>
    suspend fun getRootCategories(): ArrayList<CategoryModelV3>
    suspend fun getSubCategories(parentCategoryId: String): ArrayList<CategoryModelV3>

}
