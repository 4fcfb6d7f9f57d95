/*
 * Serializable model of a CMS delivery service type: an id plus its nested content.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.deliveryServiceType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsDeliveryServiceType(
    var content: Content?,
    var id: String?
) {
    /**
     * The JSON keys full_name and supported_collections map onto the camelCase properties through
     * SerialName.
     */
    @Serializable
    class Content(
        var name: String?,
        @SerialName("full_name")
        var fullName: String?,
        @SerialName("supported_collections")
        var supportedCollections: List<Int>?,
        var type: String?
    )
}
