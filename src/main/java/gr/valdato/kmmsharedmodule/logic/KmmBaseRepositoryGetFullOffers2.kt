/*
 * Reports an offers failure to the callback as an empty offer list paired with the given error.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.OfferModelV3

internal fun KmmBaseRepository.onOffersError(model: KmmErrorWrapperModel, completionBlock: (ArrayList<OfferModelV3>?, KmmErrorWrapperModel?) -> Unit){
    completionBlock.invoke(ArrayList(), model)
}
