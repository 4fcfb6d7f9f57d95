/*
 * Wraps a single nullable coupon model, despite the plural field name, in the shared base response
 * type.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCouponModel

class CheckCouponResponse(
    val coupons: ApiCouponModel?
) : KmmBaseResponse() {
}
