/*
 * Base response carrying a nullable list of shop models from shared models.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.ShopModel

class ShopResponse(
    val shops: ArrayList<ShopModel>?
): KmmBaseResponse()
