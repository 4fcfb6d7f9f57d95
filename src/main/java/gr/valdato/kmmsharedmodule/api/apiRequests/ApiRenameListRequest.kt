/*
 * Serializable rename request body, where the nullable newName is serialized under the key
 * "label".
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiRenameListRequest(
    @SerialName("label")
    val newName: String?,
) : KmmApiBaseRequest()
