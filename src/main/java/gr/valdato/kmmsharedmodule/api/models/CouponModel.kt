/*
 * Serializable holder for a coupon code, which stays null until set.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

@Serializable
class CouponModel {
    var code: String? = null
}
