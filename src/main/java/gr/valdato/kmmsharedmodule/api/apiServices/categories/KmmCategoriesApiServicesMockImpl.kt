/*
 * Stands in for the categories API without touching the network. Every call returns a new empty
 * list, whatever arguments it gets, so callers can run against it without a server or stored
 * preferences.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.categories

import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel

class KmmCategoriesApiServicesMockImpl : IKmmCategoriesApiServices {

    override suspend fun getCategoriesStats(categories: ArrayList<CategoryModelV3>?): ArrayList<CategoryStatsModel> {
        return arrayListOf()
    }

    override suspend fun getRootCategories(): ArrayList<CategoryModelV3> {
        return arrayListOf()
    }

    override suspend fun getSubCategories(parentCategoryId: String): ArrayList<CategoryModelV3> {
        return arrayListOf()
    }

}
