/*
 * Mutable serializable holder for one coupon decoded from API data; fields absent from the input
 * keep their null, zero or false defaults.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiCouponModel {
    /**
     * Wire key is _id; createdAt and updatedAt are renamed to snake_case keys too.
     */
    @SerialName("_id")
    var id: String? = null
    var name: String? = null
    var beginDate: Long = 0
    var endDate: Long = 0
    var price: Int = 0
    var offerType: String? = null
    var code: String? = null
    @SerialName("created_at")
    var createdAt: Long = 0
    @SerialName("updated_at")
    var updatedAt: Long = 0
    var isAvailable: Boolean = false
    var isClaimed: Boolean = false
    var type: String? = null
}
