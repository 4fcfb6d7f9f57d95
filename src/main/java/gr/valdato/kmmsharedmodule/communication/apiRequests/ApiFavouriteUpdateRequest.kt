/*
 * A serializable request body holding an action string and a list of SKUs, which are written under
 * the "products" key.
 */
package gr.valdato.kmmsharedmodule.communication.apiRequests

import gr.valdato.kmmsharedmodule.api.apiRequests.KmmApiBaseRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiFavouriteUpdateRequest(
    val action: String? = null,
    @SerialName("products")
    val productsSku: ArrayList<String>? = null
) : KmmApiBaseRequest() {

    // Enum for action
    enum class FavouriteActionEnum(val type: String) {
        /**
         * The action is a plain String, so callers pass type ("add" or "remove"), not the enum
         * constant.
         */
        ADD("add"),
        REMOVE("remove")
    }
}
