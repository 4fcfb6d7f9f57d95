/*
 * Deserializes a shops payload and turns it into a ShopResponse that holds only the non-null shop
 * entries.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.ShopResponse
import kotlinx.serialization.Serializable

@Serializable
class ApiShopResponse : KmmApiBaseResponse()  {

    var payload: ShopPayload? = null

    @Serializable
    data class ShopPayload(
        val shops: ArrayList<ShopModel?>?
    )

    override fun transform(): KmmBaseResponse {
        /**
         * A null payload or shop list gives null shops. For example, [a, null, b] becomes [a, b],
         * which is kept only if the safe cast to ArrayList succeeds.
         */
        return ShopResponse(shops = payload?.shops?.filterNotNull() as? ArrayList<ShopModel>)
    }
}
