/*
 * Serializable registration request body, where emailOrPhone is serialized under the key "email"
 * and password keeps its own name.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiRegisterRequest(
    @SerialName("email")
    val emailOrPhone: String?,
    val password: String?,
) : KmmApiBaseRequest()
