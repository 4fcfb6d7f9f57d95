/*
 * Decodes the limitations API response, then transform maps its payload orders into a domain
 * GetLimitationsResponse.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.GetLimitationsResponse
import kotlinx.serialization.Serializable

@Serializable
class ApiGetLimitationsResponse : KmmApiBaseResponse() {
    var payload: LimitationsPayload? = null

    override fun transform(): KmmBaseResponse {
        // A missing payload yields null orders rather than an exception.
        return GetLimitationsResponse(
            payload?.orders
        )
    }
}
