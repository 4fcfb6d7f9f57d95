/*
 * Holds a deserialized OTP verification response and, in transform(), wraps the nested users
 * object in a UserModel for a KritikosVerifyOtpResponse.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosVerifyOtpResponse
import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import kotlinx.serialization.Serializable

@Serializable
class ApiKritikosVerifyOtpResponse : KmmApiBaseResponse() {
    var payload: Payload = Payload()

    override fun transform(): KmmBaseResponse {
        return KritikosVerifyOtpResponse(
            user = UserModel(payload.users)
        )
    }

    @Serializable
    class Payload {
        /**
         * Nullable and null by default, so transform() passes null to the UserModel constructor
         * when the response carries no users object.
         */
        var users: ApiUserModel? = null
    }
}
