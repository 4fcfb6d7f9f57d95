/*
 * A kotlinx-serializable request body for creating an order, covering the cart products, shop,
 * delivery address, shipping and payment choices, time slot, offers, coupon and optional invoice
 * details. Every property is a nullable var that starts as null, so callers set only the fields
 * that apply before the object is serialized.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import gr.valdato.kmmsharedmodule.api.models.OfferGroupModel
import gr.valdato.kmmsharedmodule.api.models.ProductOrderModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiCreateOrderRequest : KmmApiBaseRequest() {
    var products : ArrayList<ProductOrderModel>? = null
    var shop : String? = null
    var changesAllowed : String? = null
    var addressObject : UserAddressModel? = null
    var orderShippingType : String? = null
    var paymentType : String? = null
    var penaltyFee : Int? = null
    var timeSlotStart : Long? = null
    var timeSlotEnd : Long? = null
    var redeemPoints : Boolean? = null
    var comments : String? = null
    /**
     * Offer entries use the nested OrderOfferItemModel type, kept apart from the ProductOrderModel
     * entries in products.
     */
    var offers : ArrayList<OrderOfferItemModel>? = null
    var couponCode : String? = null
    var express : Boolean? = null
    var timeslotId : String? = null
    var selectedService : String? = null
    var totalPrice : Int? = null
    var discountCampaignsApplied : ArrayList<String>? = null
    var wantPlasticBags : Boolean? = null
    var invoice : OrderInvoiceModel? = null
    var datacashReference : String? = null

    /**
     * Company billing data, carried as the single invoice property.
     */
    @Serializable
    class OrderInvoiceModel{
        var companyAddress : String? = null
        var companyName : String? = null
        var companyPhone : String? = null
        var profession : String? = null
        var taxId : String? = null
        var taxOffice : String? = null
    }

    @Serializable
    class OrderOfferItemModel {
        /**
         * The property is written and read under the key "_id" rather than "id".
         */
        @SerialName("_id")
        var id: String? = null
        var quantity: Int? = null
        var price: Int? = null
        var name: String? = null
        var groups: ArrayList<OfferGroupModel>? = null
    }
}
