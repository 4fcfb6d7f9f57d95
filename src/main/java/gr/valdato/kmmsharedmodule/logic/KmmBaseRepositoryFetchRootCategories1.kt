/*
 * Suspends on the categories service's getRootCategories call and returns its nullable list
 * unchanged.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3

internal suspend fun KmmBaseRepository.requestRootCategories(
    services: IKmmApiServices
): ArrayList<CategoryModelV3>? {
    return services.categoriesApiServices().getRootCategories()
}
