/*
 * Serializable request carrying a nullable code, extending KmmApiBaseRequest.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiExternalLoginWithCodeRequest(
    val code: String?
) : KmmApiBaseRequest()
