/*
 * Turns a decoded payment-status reply into a domain PaymentStatusResponse; kotlinx.serialization
 * fills the nested payload, order and flags, and transform() reads the flags out of the order.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.PaymentStatusResponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiPaymentStatusResponse : KmmApiBaseResponse() {

    var payload: ApiOrderPayload? = null

    override fun transform(): KmmBaseResponse {
        // If payload or order is absent, both arguments are null rather than false.
        return PaymentStatusResponse(
            this.payload?.order?.isPaymentCompleted,
            this.payload?.order?.paymentCardId
        )
    }

    @Serializable
    class ApiOrderPayload {

        var order: PaymentStatus? = null

        @Serializable
        class PaymentStatus {
            /**
             * If the JSON has no "paymentCompleted" key, the flag stays false.
             */
            @SerialName(value = "paymentCompleted")
            var isPaymentCompleted: Boolean = false

            @SerialName(value = "cardId")
            var paymentCardId: String? = null
        }
    }
}
