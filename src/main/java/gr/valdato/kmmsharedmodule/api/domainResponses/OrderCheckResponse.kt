/*
 * Holds a mutable order that starts as null, on top of KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.OrderModel

class OrderCheckResponse (

        var order: OrderModel? = null

): KmmBaseResponse(

)
