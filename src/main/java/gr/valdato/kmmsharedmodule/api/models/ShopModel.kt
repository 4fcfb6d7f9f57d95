/*
 * Holds one shop's data for kotlinx.serialization, with nested address, time slots and collection
 * entries. Every property has a default, so a key missing from the input keeps null, false or 0
 * rather than failing decoding.
 */
package gr.valdato.kmmsharedmodule.api.models

import java.util.ArrayList

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ShopModel {

    /**
     * Read from and written back as the JSON key "_id".
     */
    @SerialName("_id")
    var shopId: String? = null

    var storeID: String? = null

    var name: String? = null

    var phone: String? = null

    var address: ShopAddressModel? = null

    /**
     * These flags use the keys "card", "cash" and "available", not their is-prefixed property
     * names.
     */
    @SerialName("card")
    var isCard: Boolean = false

    @SerialName("cash")
    var isCash: Boolean = false

    var workingHours: String? = null

    var timeSlots: ArrayList<TimeSlotModel>? = null

    var timeZone: String? = null

    var deliversToPostalCodes: ArrayList<String>? = null

    var productBuyLimit: Int = 0

    var weighedProductBuyLimit: Int = 0

    var penaltyFee: Int = 0

    var minimumAllowedOrderTotalPrice: Int = 0

    var firstTakeAwayOrderWaitTime: Int = 0

    var maximumOrdersTakeAwayBySlot: Int = 0

    var takeAwaySlotHourStep: Int = 0

    var closingTakeAwayHour: Int = 0

    var openingTakeAwayHour: Int = 0

    var collectionType: Int = 0

    var collections: ArrayList<CollectionType>? = null

    var distanceToCurrentAddress: Double? = null

    @SerialName("available")
    var isAvailable: Boolean = false

    /**
     * All fields default to null, so an empty JSON object decodes.
     */
    @Serializable
    data class CollectionType
    //region -- [[ Object properties ]] --
    (
            val collectionType: String? = null,
            val enabled: Boolean? = null,
            val loadProductsURL: String? = null,
    )
    //endregion
}
