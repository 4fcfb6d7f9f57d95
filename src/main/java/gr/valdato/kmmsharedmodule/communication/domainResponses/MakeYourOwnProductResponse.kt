/*
 * Base response carrying the list of configurable products, or null.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse

class MakeYourOwnProductResponse(
    val makeYourOwnProducts: ArrayList<MakeYourOwnProduct>?
): KmmBaseResponse()
