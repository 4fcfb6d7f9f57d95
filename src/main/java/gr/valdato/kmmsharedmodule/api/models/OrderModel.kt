/*
 * Holds one order as decoded by kotlinx.serialization, with nested coupon, shop, address, user and
 * line-item models decoded by their own serializers. Every property has a default, so a key
 * missing from the input keeps null (or false) instead of failing decoding.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OrderModel {
    /**
     * The JSON key is "_id"; the Kotlin name can change without changing the wire format.
     */
    @SerialName("_id")
    var id : String? = null
    var friendlyId : String? = null
    var updatedAt : String? = null
    var createdAt : String? = null
    var orderShippingType : String? = null
    var paymentType : String? = null
    var appID : String? = null
    var penaltyFee : Int? = null
    var timeSlotStart : Long? = null
    var timeSlotEnd : Long? = null
    var wantPlasticBags : Boolean? = null
    var comments : String? = null
    var orderItemsPrice : Int? = null
    var waveCompanyID : String? = null
    var totalPrice : Int? = null
    var v : Int? = null
    var coupon : CouponModel? = null
    var redeemPoints : Boolean? = null
    var shopResponse : ShopDataModel? = null
    var offers : ArrayList<OrderOfferModel>? = null
    var products : ArrayList<OrderProductModel>? = null
    var address : ShopAddressModel? = null
    var shop : ShopModel? = null
    /**
     * This is the only non-nullable property, so it is false rather than null when the key is
     * absent.
     */
    var isPaymentCompleted = false
    var express : Boolean? = null
    var plasticBagsInfo : PlasticBagsInfoModel? = null
    var selectedService : String? = null
    var discountCampaigns : ArrayList<OrderDiscountCampaignModel>? = null
    var totalDiscountCampaign : Int? = null
    var user : UserModel? = null
    /**
     * This value is read and written under the key "datacashReference", not the property name.
     */
    @SerialName("datacashReference")
    var paymentCardId : String? = null
}
