/*
 * Holds a deserialized authentication response and, in transform(), copies the nested verification
 * token and mobile into a KritikosAuthResponse domain object. Payload and LoginVerification
 * default to empty instances, so transform() never meets a null container; only the two strings
 * can be null.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse
import kotlinx.serialization.Serializable

@Serializable
class ApiKritikosAuthResponse : KmmApiBaseResponse() {
    var payload: Payload = Payload()

    override fun transform(): KmmBaseResponse {
        return KritikosAuthResponse(
            verificationToken = payload.verification.verificationToken,
            mobile = payload.verification.mobile,
        )
    }

    @Serializable
    class Payload {
        var verification: LoginVerification = LoginVerification()

        @Serializable
        class LoginVerification {
            // Both stay null unless the response sets them, and are passed to the domain response
            // unchanged.
            var verificationToken: String? = null
            var mobile: String? = null
        }
    }
}
