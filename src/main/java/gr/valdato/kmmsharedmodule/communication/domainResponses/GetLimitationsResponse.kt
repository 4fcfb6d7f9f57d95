/*
 * Wraps nullable order limits in the shared base response; null carries no limits object, unlike
 * an all-zero default instance.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.OrderLimitations

class GetLimitationsResponse(
    val orderLimitations: OrderLimitations?
) : KmmBaseResponse() {

}
