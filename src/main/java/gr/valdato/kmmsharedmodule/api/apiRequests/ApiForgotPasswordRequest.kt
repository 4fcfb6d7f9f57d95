/*
 * Serializable request whose emailOrPhone value is encoded and decoded under the key "email".
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiForgotPasswordRequest(
    @SerialName("email")
    val emailOrPhone: String?
)
    : KmmApiBaseRequest()
