/*
 * Serializable request body with nullable current and new password strings.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.Serializable

@Serializable
data class ApiChangePasswordRequest(
    val password: String?,
    val newPassword: String?
) : KmmApiBaseRequest()
