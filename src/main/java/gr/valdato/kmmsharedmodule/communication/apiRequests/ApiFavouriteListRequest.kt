/*
 * A serializable request body that adds user_id and type_in to the fields of KmmApiBaseRequest.
 */
package gr.valdato.kmmsharedmodule.communication.apiRequests

import gr.valdato.kmmsharedmodule.api.apiRequests.KmmApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiFavouriteListRequest() : KmmApiBaseRequest() {

    @SerialName("user_id")
    var userId: String? = null

    @SerialName("type_in")
    val typeIn: String? = null

}
