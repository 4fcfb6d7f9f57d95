/*
 * Reads the create-order API reply through kotlinx.serialization into nested Payload,
 * CreateOrderModel and ProductOrderResponseModel objects, then converts it to a domain response.
 * Every property has a default, so absent JSON keys do not fail decoding.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.CreateOrderResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.ShopAddressModel
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//CreateOrder
@Serializable
class ApiCreateOrderResponse : KmmApiBaseResponse() {

    /**
     * Stays null when the reply has no payload key.
     */
    var payload: Payload? = null

    @Serializable
    class Payload(
        var order: CreateOrderModel? = null,
    )

    /**
     * The "_id" key maps to id; totalPrice and the time slots default to 0 and the flags to false,
     * so absent values look like real zeros.
     */
    @Serializable
    class CreateOrderModel(
        @SerialName("_id")
        var id: String? = null,
        var merchantReference: String? = null,
        var friendlyId: String? = null,
        var orderShippingType: String? = null,
        var paymentType: String? = null,
        var address: ShopAddressModel? = null,
        var products: ArrayList<ProductOrderResponseModel>? = null,
        var user: ApiUserModel? = null,
        var shop: ShopModel? = null,
        var totalPrice: Int = 0,
        var timeSlotStart: Long = 0L,
        var timeSlotEnd: Long = 0L,
        var isSavePaymentCard: Boolean = false,
        var isPaymentCompleted: Boolean = false,
        var paymentUrl: String? = null,
        var paymentReturnUrl: String? = null,
    )

    /**
     * Unlike the order totals, price and quantity stay null when absent rather than 0.
     */
    @Serializable
    class ProductOrderResponseModel(
        var price: Int? = null,
        var quantity: Float? = null,
        @SerialName("_id")
        var id: String? = null,
    )

    override fun transform(): KmmBaseResponse {
        /**
         * A missing payload or order yields CreateOrderResponse(null) rather than an exception.
         */
        return CreateOrderResponse(
            payload?.order
        )
    }
}
