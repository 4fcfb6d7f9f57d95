/*
 * Decodes a reply that nests its user under payload, and transform() wraps that user in a
 * UserModel inside a UserAddressResponse.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.UserAddressResponse
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import kotlinx.serialization.Serializable

@Serializable
class ApiUserAddressResponse : KmmApiBaseResponse() {

    var payload: Payload? = null

    override fun transform(): KmmBaseResponse {
        // When payload is absent, the safe call hands UserModel a null instead of throwing.
        val userModel = UserModel(payload?.users)
        return UserAddressResponse(userModel)
    }

    @Serializable
    class Payload {
        var users: ApiUserModel? = null
    }
}
