/*
 * Suspends on the products service's getCategories call and returns its raw API response for the
 * caller to process.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCategoriesResponse

internal suspend fun KmmBaseRepository.requestCategories(
    services: IKmmApiServices
): ApiCategoriesResponse {
    return services.productsApiServices().getCategories()
}
