/*
 * Serializable description of a configurable product, holding its SKU list, display text, option
 * models and the id of a default option set.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MakeYourOwnProduct {
    @SerialName("_id")
    var id: String? = null
    var type: String? = null
    var productSkus: ArrayList<String>? = null
    var title: String? = null
    var label: String? = null
    var options: ArrayList<MakeYourOwnOptionsModel>? = null
    var defaultOptionsId: String? = null
}
