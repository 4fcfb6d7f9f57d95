/*
 * Wraps coupon data read from the JSON key coupons, null if that key is absent.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class CouponModel {
    var coupons: ApiCouponModel? = null
}
