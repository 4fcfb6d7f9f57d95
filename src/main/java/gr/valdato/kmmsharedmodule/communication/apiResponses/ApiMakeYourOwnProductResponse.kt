/*
 * Reads a make-your-own product list with kotlinx.serialization and turns it into domain objects.
 * The outer transform calls each nested item's transform, which copies its fields one by one into
 * a MakeYourOwnProduct.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.MakeYourOwnOptionsModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProduct
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProductResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class ApiMakeYourOwnProductResponse : KmmApiBaseResponse() {
    var payload: ArrayList<ApiMakeYourOwnProduct>? = null

    override fun transform(): KmmBaseResponse {
        return MakeYourOwnProductResponse(
            payload?.map { it.transform() } as? ArrayList<MakeYourOwnProduct>
        )
    }

    @Serializable
    class ApiMakeYourOwnProduct {
        /**
         * Fills id from the JSON key "_id".
         */
        @SerialName(value = "_id")
        var id: String? = null
        var type: String? = null
        var productSkus: ArrayList<String>? = null
        var title: String? = null
        var label: String? = null
        var options: ArrayList<MakeYourOwnOptionsModel>? = null
        var defaultOptionsId: String? = null

        fun transform(): MakeYourOwnProduct {
            return MakeYourOwnProduct().also {
                // Calling toString on a null id yields the string "null", so the domain id is
                // never null.
                it.id = id.toString()
                it.productSkus = productSkus
                it.label = label
                it.options = options
                it.defaultOptionsId = defaultOptionsId
                it.title = title
                it.type = type
            }
        }

    }
}
