/*
 * Holds a past order's products and offers as two mutable lists that may be null and default to
 * null.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.HistoryOrderOfferModel
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderProductModel

import java.util.ArrayList

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a field missing from the input decodes to its null default.
 */
@Serializable
data class HistoryOrderItemsResponse(
    var products: ArrayList<HistoryOrderProductModel>? = null,
    var offers: ArrayList<HistoryOrderOfferModel>? = null
) : KmmBaseResponse()
