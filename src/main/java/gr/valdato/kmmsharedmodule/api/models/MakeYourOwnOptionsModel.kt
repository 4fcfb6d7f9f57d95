/*
 * Serializable id-and-label option whose id comes from the JSON key "_id"; the empty constructor
 * leaves both fields null.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MakeYourOwnOptionsModel {
    @SerialName("_id") var id: String? = null
    var label: String? = null

    constructor()
    constructor(id: String?, label: String?) {
        this.id = id
        this.label = label
    }
}
