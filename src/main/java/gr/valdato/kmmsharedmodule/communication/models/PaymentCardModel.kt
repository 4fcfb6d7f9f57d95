/*
 * Serializable payment card record; every field is nullable and stays null when its key is missing
 * from input.
 */
package gr.valdato.kmmsharedmodule.communication.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PaymentCardModel {
    /**
     * Serialized under the name _id.
     */
    @SerialName("_id")
    var id: String? = null

    var cardScheme: String? = null

    var maskedNumber: String? = null

    @SerialName("datacashReference")
    var dataCashReference: String? = null

    var expirydate: String? = null
}
