/*
 * Holds one past order as decoded by kotlinx.serialization, with the JSON key "_id" mapped to id.
 * The raw time slot strings stay private and are turned into epoch-second values once, when the
 * object is built.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.logic.order.checkout.InvoiceData
import gr.valdato.kmmsharedmodule.utils.toEpochMilliseconds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor property is nullable and defaults to null, so a key missing from the payload
 * decodes as null.
 */
@Serializable
data class HistoryOrderModel(
    @SerialName("_id")
    var id: String? = null,
    var shop: ShopModel? = null,
    var address: ShopAddressModel? = null,
    var plasticBagsInfo: PlasticBagsInfoModel? = null,
    var redeemPoints: Boolean? = null,
    var paymentType: String? = null,
    var penaltyFee: Int? = null,
    var coupon: CouponModel? = null,
    private val timeSlotStart: String? = null,
    private val timeSlotEnd: String? = null,
    var wantPlasticBags: Boolean? = null,
    var selectedService: String? = null,
    var orderItemsPrice: Int? = null,
    var friendlyId: String? = null,
    var totalPrice: Int? = null,
    var totalDiscountCampaign: Int? = null,
    var loyaltyCollectedPoints: Int? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var numberOfOffers: Int? = null,
    var numberOfProducts: Int? = null,
    var invoice: InvoiceData? = null,
) {
    // Time slot boundaries in epoch seconds
    val timeSlotStartTimestamp: Long? = timeSlotStart?.toEpochMilliseconds()?.let { it / 1000 }

    /**
     * Stays null when timeSlotEnd is null or its conversion yields null. Division by 1000
     * truncates, so 1500 milliseconds becomes 1 second.
     */
    val timeSlotEndTimestamp: Long? = timeSlotEnd?.toEpochMilliseconds()?.let { it / 1000 }
}
