/*
 * Serializable record of one selected option, with every field defaulting to null.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MakeYourOwnSelectedModel {
    /**
     * Maps to the serialized key "_id".
     */
    @SerialName("_id")
    var randomId:  String? = null
    var optionId:  String? = null
    var label:  String? = null
}
