/*
 * Fetches shop lists, delivery timeslots and postal-code coordinates over HTTP, with every method
 * making one GET request and deserializing the response body into the declared response type. Most
 * calls use RestClient.wgHttpClient with paths resolved through RestClient.constructURL. The
 * coordinate lookup instead uses RestClient.externalHttpClient with a URL built by
 * KmmShopsApiConstants. No state is kept between calls, and the client is read from RestClient on
 * each call.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.shops

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetLatLngForPostalCodeResponse
import gr.valdato.kmmsharedmodule.api.models.ApiDateTimeslotsModel
import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.api.models.toDomain
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiShopResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse

class KmmShopsApiServicesImpl : IKmmShopsApiServices {

    /**
     * Hits the same timeslots endpoint as getTimeslotsShop but sends no shopId, and returns
     * timeslots rather than shops.
     */
    override suspend fun findExpressShopsByPostalCode(postalCode: String?, service: String?): ApiGetTimeslotsResponse {

        val httpClient = RestClient.wgHttpClient
        val response: HttpResponse = httpClient.get(RestClient.constructURL("/api/v2/timeslots/available")){
            // Ktor's parameter skips null values, so a null postalCode or service leaves that key
            // out of the query entirely.
            parameter("postalCode", postalCode)
            parameter("service", service)
        }

        return response.body<ApiGetTimeslotsResponse>()
    }

    override suspend fun getAllShops(): ApiShopResponse {
        val httpClient = RestClient.wgHttpClient
        // The query string is written into the path itself, so no caller input reaches this
        // request.
        val response: HttpResponse =
                httpClient.get(RestClient.constructURL("/api/shops/get?waveCompanyID=kritikos"))

        return response.body<ApiShopResponse>()
    }

    override suspend fun getDefaultShops(servicesIn: String?, isGuestUser:Boolean): ApiShopResponse {
        val httpClient = RestClient.wgHttpClient
        val response: HttpResponse = httpClient.get(RestClient.constructURL("/api/v2/shops")){
            // servicesIn is sent as one value under the bracketed key and is dropped when null.
            // isGuestUser is always sent, as "true" or "false".
            parameter("services_in[]", servicesIn)
            parameter("guestShop_eq", isGuestUser)
        }

        return response.body<ApiShopResponse>()
    }

    override suspend fun getLatLngForPostalCode(postalCode: String?): ApiGetLatLngForPostalCodeResponse {
        val httpClient = RestClient.externalHttpClient
        // This URL is not passed through constructURL, so the constant has to produce the full
        // address.
        val response: HttpResponse =
                httpClient.get(KmmShopsApiConstants.GET_LATLNG_FOR_POSTAL_CODE(postalCode))

        return response.body<ApiGetLatLngForPostalCodeResponse>()
    }

    override suspend fun getShops(
            easy: Boolean?,
            takeAway: Boolean?,
            express: Boolean?,
            postalCode: String?
    ): ApiShopResponse {
        val httpClient = RestClient.wgHttpClient
        // Same endpoint as getDefaultShops with different filters. Each null argument is omitted,
        // so with all four null the request carries no query parameters.
        val response: HttpResponse = httpClient.get(RestClient.constructURL("/api/v2/shops")) {
            parameter("easy", easy)
            parameter("takeAway", takeAway)
            parameter("express", express)
            parameter("deliversToPostalCodes_eq", postalCode)
        }

        return response.body<ApiShopResponse>()
    }

    override suspend fun getShopsByPostalCode(postalCode: String?): ApiShopResponse {

        val httpClient = RestClient.wgHttpClient
        val response: HttpResponse =
                httpClient.get(RestClient.constructURL("/api/shops/findShopsByPostalCode")) {
                    parameter("postalCode", postalCode)
                    // The shipping type is fixed to delivery, so only the postal code varies
                    // between calls.
                    parameter("orderShippingType", "delivery")
                }

        return response.body<ApiShopResponse>()
    }

    override suspend fun getTimeslotsShop(
            shopId:String?,
            postalCode: String?,
            service: String?
    ): ApiGetTimeslotsResponse {

        val httpClient = RestClient.wgHttpClient
        val response: HttpResponse = httpClient.get(RestClient.constructURL("/api/v2/timeslots/available")){
            // When shopId is null, this request matches the one built by
            // findExpressShopsByPostalCode for the same postalCode and service.
            parameter("shopId", shopId)
            parameter("postalCode", postalCode)
            parameter("service", service)
        }
        return response.body<ApiGetTimeslotsResponse>()
    }

    override suspend fun getTimeslotsV3(shopId: String?,
                                        service: RemoteConfig.DeliveryServiceType
    ): ArrayList<DateTimeslotsModel> {

        val httpClient = RestClient.wgHttpClient
        val response: HttpResponse =
                httpClient.get(RestClient.constructURL(KmmShopsApiConstants.GET_TIMESLOTS_V3(shopId, service)))
        // An empty body yields an empty list instead of failing
        return response.body<ArrayList<ApiDateTimeslotsModel>?>()?.toDomain() ?: arrayListOf()
    }

}
