/*
 * Reads an order-check reply whose order sits inside a nested payload object, and transform lifts
 * that order into an OrderCheckResponse.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.OrderCheckResponse
import gr.valdato.kmmsharedmodule.api.models.OrderModel
import kotlinx.serialization.Serializable

@Serializable
 class ApiOrderCheckResponse: KmmApiBaseResponse() {
     var payload: Payload? = null

    override fun transform(): KmmBaseResponse {
        // A missing payload yields a null order rather than an error.
        return OrderCheckResponse(order = payload?.order)
    }

    @Serializable
    class Payload {
        var order: OrderModel? = null
    }
}
