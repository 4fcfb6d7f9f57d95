/*
 * Loads the current user through the user API services and returns the raw API response.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices

suspend fun kmmBaseRepositoryGetUser3(
    services : IKmmApiServices
) : ApiGetOrUpdateUserResponse {
    return services.userApiServices().getUser()
}
