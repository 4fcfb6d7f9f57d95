/*
 * Serializable request body pairing a nullable request id with a nullable UserModelV3 user.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import kotlinx.serialization.Serializable

@Serializable
data class ApiCompleteProfileRequest(
    val completeProfileRequestId: String?,
    val user: UserModelV3?
) : KmmApiBaseRequest()
