/*
 * Decodes a user API response and, through transform, wraps its nested ApiUserModel in a UserModel
 * inside a GetOrUpdateUserResponse.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.GetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import kotlinx.serialization.Serializable

@Serializable
class ApiGetOrUpdateUserResponse : KmmApiBaseResponse() {
    /**
     * Defaulted, so a response lacking payload still decodes; users then stays null and is passed
     * to UserModel as null.
     */
    var payload: Payload = Payload()

    override fun transform(): KmmBaseResponse {
        return GetOrUpdateUserResponse(
            UserModel(payload.users)
        )
    }

    @Serializable
    class Payload {
        var users: ApiUserModel? = null
    }
}
