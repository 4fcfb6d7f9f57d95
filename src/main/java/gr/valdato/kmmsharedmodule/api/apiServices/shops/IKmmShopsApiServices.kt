/*
 * Declares the suspend calls for shop lookup, postal-code geocoding and delivery timeslots, so
 * callers must run them from a coroutine. Shop searches return ApiShopResponse, and the timeslot
 * and express lookups share ApiGetTimeslotsResponse. getTimeslotsV3 alone yields a bare list of
 * DateTimeslotsModel. Most parameters are nullable strings, so implementations must accept missing
 * values.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.shops

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiGetLatLngForPostalCodeResponse
import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiShopResponse

import java.util.ArrayList

interface IKmmShopsApiServices {

    suspend fun getAllShops() : ApiShopResponse

    suspend fun getShops(
        easy : Boolean?,
        takeAway : Boolean?,
        express : Boolean?,
        postalCode : String?
    ) : ApiShopResponse

    suspend fun getShopsByPostalCode(
        postalCode : String?
    ) : ApiShopResponse

    suspend fun getDefaultShops(servicesIn : String?, isGuestUser : Boolean) : ApiShopResponse

    suspend fun getLatLngForPostalCode(
        postalCode : String?
    ) : ApiGetLatLngForPostalCodeResponse

    suspend fun getTimeslotsShop(
        shopId : String?,
        postalCode : String?,
        service : String?
    ) : ApiGetTimeslotsResponse

    /**
     * Takes the typed RemoteConfig.DeliveryServiceType instead of a service string, and returns
     * the timeslot list directly instead of a response wrapper.
     */
    suspend fun getTimeslotsV3(
        shopId : String?,
        service : RemoteConfig.DeliveryServiceType
    ) : ArrayList<DateTimeslotsModel>

    suspend fun findExpressShopsByPostalCode(
        postalCode : String?,
        service : String?
    ) : ApiGetTimeslotsResponse
}
