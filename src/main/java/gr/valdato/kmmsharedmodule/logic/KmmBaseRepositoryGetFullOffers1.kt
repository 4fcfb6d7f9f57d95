/*
 * Prepares offers for display: it either keeps only the available offers or marks offers outside
 * the user's product collections as unavailable. It then syncs them with the cart, refreshes cart
 * offer prices and passes the synced list to the callback with no error.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.OffersResponseV3
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs

internal fun KmmBaseRepository.getFullOffers(
    v: OffersResponseV3,
    onlyEligible: Boolean,
    completionBlock: (ArrayList<OfferModelV3>?, KmmErrorWrapperModel?) -> Unit
){
    // Either keep only the available offers, or mark as unavailable the offers
    // whose collection types share nothing with the user's product collections
    val tempOffersFiltered: ArrayList<OfferModelV3>? = if (onlyEligible) {
        v.data?.filterTo(ArrayList()) { couponOffer -> couponOffer.isAvailable }
    } else {
        val pCollections = UserPrefs.productCollections
        v.data?.mapTo(ArrayList()){ offerModelV3: OfferModelV3 ->
            if(pCollections?.intersect((offerModelV3.collectionTypes?.map { it.toInt().toString() } ?: emptyList()).toSet()).isNullOrEmpty()) {
                offerModelV3.isAvailable = false
            }
            offerModelV3
        }
    }

    val r = DBCartPrefs.syncV3OffersWithCart(tempOffersFiltered)
    DBCartPrefs.updatePricesOfCartOffers(r)
    completionBlock.invoke(r, null)
}
