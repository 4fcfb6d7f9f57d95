/*
 * Fetches a root's subcategories through the categories service; a null rootCategoryId is sent as
 * an empty string.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3

internal suspend fun KmmBaseRepository.requestSubCategories(
    services: IKmmApiServices,
    rootCategoryId: String?
): ArrayList<CategoryModelV3>? {
    return services.categoriesApiServices().getSubCategories(rootCategoryId ?: "")
}
