/*
 * Replaces the shop network calls with configurable canned results. Six of the eight calls return
 * whatever the settable whenGetResponse lambda yields, cast to that call's response type. The
 * postal-code coordinate call and the V3 timeslot call return new empty objects instead. Arguments
 * are ignored throughout, so the response is chosen only by assigning whenGetResponse before the
 * call.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.shops

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetLatLngForPostalCodeResponse
import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiShopResponse

class KmmShopsApiServicesMockImpl : IKmmShopsApiServices {

    /**
     * Must be assigned before any of the six delegating calls, since reading it while unset
     * throws. Its result must also match the caller's expected type: a lambda returning an
     * ApiShopResponse works for getAllShops but fails the cast in findExpressShopsByPostalCode. A
     * null result fails every cast here, because each target type is non-null.
     */
    lateinit var whenGetResponse: () -> KmmApiBaseResponse?

    override suspend fun findExpressShopsByPostalCode(
        postalCode: String?,
        service: String?
    ): ApiGetTimeslotsResponse {
        // Timeslot and shop calls share the one lambda, so code exercising both must reassign
        // whenGetResponse between them.
        return whenGetResponse() as ApiGetTimeslotsResponse
    }

    override suspend fun getAllShops(): ApiShopResponse {
        return whenGetResponse() as ApiShopResponse
    }

    override suspend fun getDefaultShops(
        servicesIn: String?,
        isGuestUser: Boolean
    ): ApiShopResponse {
        return whenGetResponse() as ApiShopResponse
    }

    override suspend fun getLatLngForPostalCode(postalCode: String?): ApiGetLatLngForPostalCodeResponse {
        // Does not consult whenGetResponse, so this result cannot be configured.
        return ApiGetLatLngForPostalCodeResponse()
    }

    override suspend fun getShops(
        easy: Boolean?,
        takeAway: Boolean?,
        express: Boolean?,
        postalCode: String?
    ): ApiShopResponse {
        return whenGetResponse() as ApiShopResponse
    }

    override suspend fun getShopsByPostalCode(postalCode: String?): ApiShopResponse {
        return whenGetResponse() as ApiShopResponse
    }

    override suspend fun getTimeslotsShop(
        shopId: String?,
        postalCode: String?,
        service: String?
    ): ApiGetTimeslotsResponse {
        return whenGetResponse() as ApiGetTimeslotsResponse
    }

    override suspend fun getTimeslotsV3(
        shopId: String?,
        service: RemoteConfig.DeliveryServiceType
    ): ArrayList<DateTimeslotsModel> {
        // Returns a new empty list whatever shopId or service is given.
        return ArrayList()
    }

}
