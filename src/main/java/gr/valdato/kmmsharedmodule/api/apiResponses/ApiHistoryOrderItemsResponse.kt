/*
 * Decodes an order-history response holding product and offer lists, and transform hands both
 * lists to a HistoryOrderItemsResponse without conversion.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.HistoryOrderItemsResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderOfferModel
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderProductModel
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class ApiHistoryOrderItemsResponse(
    var products: ArrayList<HistoryOrderProductModel>? = null,
    var offers: ArrayList<HistoryOrderOfferModel>? = null,
) : KmmApiBaseResponse() {

    /**
     * Passes the same list references, so either list stays null when its key was absent from the
     * decoded data.
     */
    override fun transform(): KmmBaseResponse {
        return HistoryOrderItemsResponse(
            products,
            offers
        )
    }
}
