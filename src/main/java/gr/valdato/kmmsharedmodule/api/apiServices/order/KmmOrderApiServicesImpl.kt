/*
 * Implements the order API calls over Ktor. Each method takes the shared RestClient.wgHttpClient,
 * turns a path from KmmOrderApiConstants into a full URL with RestClient.constructURL, sends a
 * POST or GET, and deserializes the response body into the declared response type. No method
 * catches errors, so network or decoding failures propagate to the caller. getLimitations also
 * reads the selected shop from UserPrefs, so its result depends on that shared state at the moment
 * of the call.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.order

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiCreateOrderResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiDiscountCampaignsResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOrderCheckResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiCheckCouponResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetLimitationsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiPaymentStatusResponse
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class KmmOrderApiServicesImpl : IKmmOrderApiServices {

    override suspend fun createOrder(request: ApiCreateOrderRequest): ApiCreateOrderResponse {
        val ktorClient = RestClient.wgHttpClient

        val urlString = RestClient.constructURL(KmmOrderApiConstants.CREATE_ORDER)

        // Sends the request object as the POST body; body<T>() suspends until the response is read
        // and converted to the response type.
        val response = ktorClient.post(urlString) {
            setBody(request)
        }.body<ApiCreateOrderResponse>()

        return response
    }

    override suspend fun checkOrderStatus(request: ApiCreateOrderRequest): ApiOrderCheckResponse {
        val ktorClient = RestClient.wgHttpClient

        val urlString = RestClient.constructURL(KmmOrderApiConstants.CHECK_ORDER_STATUS)

        val response = ktorClient.post(urlString) {
            setBody(request)
        }.body<ApiOrderCheckResponse>()

        return response
    }

    override suspend fun checkCoupon(code: String): ApiCheckCouponResponse {
        val ktorClient = RestClient.wgHttpClient
        // The code is concatenated as given, e.g. "AB12" gives
        // "/api/offers/checkCouponIsValid/AB12" before constructURL is applied.
        val urlString =
            RestClient.constructURL(KmmOrderApiConstants.CHECK_COUPON + code)

        val response = ktorClient.get(urlString) {
        }.body<ApiCheckCouponResponse>()
        return response
    }

    override suspend fun getLimitations(): ApiGetLimitationsResponse {
        val ktorClient = RestClient.wgHttpClient

        // The query is written into the string by hand; if deliveryPreferences or selectedShop is
        // null, the safe-call chain yields null and the query becomes "?shopId=null".
        val urlString =
            RestClient.constructURL(KmmOrderApiConstants.GET_LIMITATIONS + "?shopId=${UserPrefs.deliveryPreferences?.selectedShop?.shopId}")

        val response = ktorClient.get(urlString) {
        }.body<ApiGetLimitationsResponse>()
        return response
    }

    override suspend fun getDiscountCampaigns(): ApiDiscountCampaignsResponse {
        val ktorClient = RestClient.wgHttpClient

        val urlString =
            RestClient.constructURL(KmmOrderApiConstants.DISCOUNT_CAMPAIGNS)

        val response = ktorClient.get(urlString) {
            // Adds eligible=true to the query through Ktor's parameter builder rather than through
            // the path string.
            parameter("eligible", true)
        }.body<ApiDiscountCampaignsResponse>()

        return response
    }

    override suspend fun checkPaymentStatus(merchantReference: String): ApiPaymentStatusResponse {
        val ktorClient = RestClient.wgHttpClient

        val urlString =
            RestClient.constructURL(KmmOrderApiConstants.CHECK_PAYMENT_STATUS)

        val response = ktorClient.get(urlString) {
            // Sent as the merchantReference query parameter and encoded by Ktor's URL builder,
            // unlike the hand-built query in getLimitations.
            parameter("merchantReference", merchantReference)
        }.body<ApiPaymentStatusResponse>()
        return response
    }

}
