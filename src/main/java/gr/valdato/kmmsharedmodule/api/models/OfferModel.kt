/*
 * Holds one special offer decoded by kotlinx.serialization; @SerialName maps JSON keys such as _id
 * and specialOfferType onto differently named properties.
 */
package gr.valdato.kmmsharedmodule.api.models

import java.util.ArrayList
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class OfferModel {
    @SerialName("_id")
    var id: String? = null
    var name: String? = null
    @SerialName("mobileSticker")
    var sticker: String? = null
    var price: Int? = null
    var image: ImageDetailModel? = null
    var volume: Int? = null
    /**
     * These flags default to false instead of being nullable, so an absent key decodes as false.
     */
    @SerialName("enabled")
    var isEnabled: Boolean = false
    var description: String? = null
    var shortDescription: String? = null
    /**
     * Elements use the nested OfferGroupModel type, not the top-level OfferProductModel.
     */
    var products: ArrayList<OfferGroupModel.OfferProductModel>? = null
    var groups: ArrayList<OfferGroupModel>? = null
    @SerialName("available")
    var isAvailable: Boolean = false
    @SerialName("specialOfferType")
    var type: String? = null
    var rule: String? = null
    var collectionTypes: ArrayList<Int>? = null
    /**
     * Absent dates decode as 0.
     */
    var beginDate: Long = 0
    var endDate: Long = 0
}
