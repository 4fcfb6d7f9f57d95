/*
 * Fetches V3 offers from the products API services by friendly ids or by plain ids, as
 * areFriendlyIds chooses; allCollections is used only by the plain-id call.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiOffersResponseV3
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices

suspend fun kmmBaseRepositoryGetFullOffers3(
    areFriendlyIds : Boolean,
    services : IKmmApiServices,
    ids : ArrayList<String>,
    allCollections : Boolean
) : ApiOffersResponseV3 {
    return if ( areFriendlyIds ) {
        // The 0 and onePageResults = true are sent unchanged on every friendly-id call.
        services.productsApiServices().getOffersV3ByFriendlyIds(ids, 0, onePageResults = true)
    } else {
        // Hands over a new copy of ids rather than the caller's list.
        services.productsApiServices().getOffersV3ByIds(
            offerIds = ArrayList(ids),
            allCollections = allCollections
        )
    }
}
