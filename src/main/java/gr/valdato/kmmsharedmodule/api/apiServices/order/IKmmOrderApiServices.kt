/*
 * Declares the suspend operations for order-related backend calls: creating and checking orders,
 * validating a coupon, and reading limitations, discount campaigns and payment status.
 * KmmOrderApiServicesImpl implements each one against the paths in KmmOrderApiConstants.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.order

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiCreateOrderResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiDiscountCampaignsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOrderCheckResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCheckCouponResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetLimitationsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiPaymentStatusResponse

interface IKmmOrderApiServices {

    suspend fun createOrder(request: ApiCreateOrderRequest): ApiCreateOrderResponse

    /**
     * Takes the same request type as createOrder, so an order can be checked with the payload used
     * to create it.
     */
    suspend fun checkOrderStatus(request: ApiCreateOrderRequest): ApiOrderCheckResponse

    suspend fun checkCoupon(code: String): ApiCheckCouponResponse

    suspend fun getLimitations(): ApiGetLimitationsResponse

    suspend fun getDiscountCampaigns(): ApiDiscountCampaignsResponse

    suspend fun checkPaymentStatus(merchantReference: String): ApiPaymentStatusResponse

}
