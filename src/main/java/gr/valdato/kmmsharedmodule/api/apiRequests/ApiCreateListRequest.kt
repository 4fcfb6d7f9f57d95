/*
 * Serializable request body whose nullable name property is serialized under the key label.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiCreateListRequest(
    @SerialName("label") val name: String?
) : KmmApiBaseRequest()
