/*
 * Holds one suggested product decoded from JSON, reading the "_id" key into id; each field accepts
 * null.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiSuggestedProductModelResponse(
    @SerialName("_id")
    var id: String?,
    var sku: String?,
    var probability: Double?

)
