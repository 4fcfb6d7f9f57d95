/*
 * A test double for the order API services interface: every suspend method ignores its arguments
 * and returns whatever the whenGetResponse lambda yields, cast to that method's own response type.
 * Assign whenGetResponse before the first call, because reading an unset lateinit property throws.
 * The cast also throws if the lambda returns null or a response of another type, so each test
 * should set the lambda for the call it makes.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.order

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiCreateOrderResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiDiscountCampaignsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOrderCheckResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCheckCouponResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetLimitationsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiPaymentStatusResponse

class KmmOrderApiServicesMockImpl : IKmmOrderApiServices {
    // Supplies the response that every mocked call returns.
    lateinit var whenGetResponse: () -> KmmApiBaseResponse?

    override suspend fun checkCoupon(code: String): ApiCheckCouponResponse {
        // The coupon code is not read, so every code gets the same prepared response.
        return whenGetResponse() as ApiCheckCouponResponse
    }

    /**
     * The order request is not passed on, so the lambda alone decides the result.
     */
    override suspend fun checkOrderStatus(request: ApiCreateOrderRequest): ApiOrderCheckResponse {
        return whenGetResponse() as ApiOrderCheckResponse
    }

    override suspend fun checkPaymentStatus(merchantReference: String): ApiPaymentStatusResponse {
        return whenGetResponse() as ApiPaymentStatusResponse
    }

    override suspend fun createOrder(request: ApiCreateOrderRequest): ApiCreateOrderResponse {
        return whenGetResponse() as ApiCreateOrderResponse
    }

    override suspend fun getDiscountCampaigns(): ApiDiscountCampaignsResponse {
        return whenGetResponse() as ApiDiscountCampaignsResponse
    }

    override suspend fun getLimitations(): ApiGetLimitationsResponse {
        return whenGetResponse() as ApiGetLimitationsResponse
    }
}
