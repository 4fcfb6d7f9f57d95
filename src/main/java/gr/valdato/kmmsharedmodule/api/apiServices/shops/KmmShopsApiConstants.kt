/*
 * Holds the shop API endpoint paths: fixed ones are constants, and ones needing arguments are
 * lambdas that build the string on each call.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.shops

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.ServerAddresses

object KmmShopsApiConstants {
    const val GET_ALL_SHOPS             = "/api/shops/get?waveCompanyID=kritikos"
    const val GET_SHOPS_BY_POSTAL_CODE  = "/api/shops/findShopsByPostalCode"
    const val GET_SHOPS                 = "/api/v2/shops"
    const val GET_TIMESLOTS_FOR_SHOP    = "/api/v2/timeslots/available"
    /**
     * A null shopId renders as the text null, so shop "12" gives
     * /api/v3/shops/12/timeslots?deliveryService= followed by the serviceType.
     */
    val GET_TIMESLOTS_V3 : (String?, RemoteConfig.DeliveryServiceType) -> String =
        { _shopId:String?, _service:RemoteConfig.DeliveryServiceType -> "/api/v3/shops/${_shopId}/timeslots?deliveryService=${_service.serviceType}" }

    /**
     * Builds a full address on ServerAddresses.geocoding rather than a relative path, with Greek
     * language and region fixed.
     */
    val GET_LATLNG_FOR_POSTAL_CODE : (String?) -> String =
        { _postalCode:String? -> "${ServerAddresses.geocoding}/maps/api/geocode/json?language=el&region=GR&address=${_postalCode}&key=YOUR_GOOGLE_MAPS_API_KEY" }
}
