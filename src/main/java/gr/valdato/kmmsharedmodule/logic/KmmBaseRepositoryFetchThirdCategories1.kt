/*
 * Asks the categories service for the sub-categories of the given id, sending an empty string when
 * the id is null.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3

internal suspend fun IKmmApiServices.fetchThirdCategories(subCategoryId: String?): ArrayList<CategoryModelV3>{
    return categoriesApiServices().getSubCategories(subCategoryId ?: "")
}
