/*
 * Holds the relative endpoint paths that KmmOrderApiServicesImpl passes to
 * RestClient.constructURL.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.order

object KmmOrderApiConstants {
    // Orders Api
    const val CREATE_ORDER = "/api/orders/create"
    const val CHECK_ORDER_STATUS = "/api/v2/orders/check"
    const val GET_LIMITATIONS = "/api/orders/get/limitations"
    const val DISCOUNT_CAMPAIGNS = "/api/v2/discountCampaigns"
    const val CHECK_PAYMENT_STATUS = "/api/orders/get/merchantreference"

    /**
     * Ends with a slash because the coupon code is appended directly as the last path segment.
     */
    const val CHECK_COUPON = "/api/offers/checkCouponIsValid/"
}
