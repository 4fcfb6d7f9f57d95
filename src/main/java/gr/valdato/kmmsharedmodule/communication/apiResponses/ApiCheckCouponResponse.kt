/*
 * Decodes the coupon-check API reply and, through transform, maps it to the domain
 * CheckCouponResponse, carrying only the coupon list.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.CheckCouponResponse
import kotlinx.serialization.Serializable

@Serializable
class ApiCheckCouponResponse : KmmApiBaseResponse() {
    var payload: CouponModel? = null

    /**
     * A missing payload yields a response built with null coupons.
     */
    override fun transform(): KmmBaseResponse {
        return CheckCouponResponse(
            this.payload?.coupons
        )
    }
}
