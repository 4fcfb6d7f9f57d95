/*
 * Serializable request carrying a nullable access token, extending KmmApiBaseRequest.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiExternalLoginWithAccessTokenRequest(
    val accessToken: String?
) : KmmApiBaseRequest()
