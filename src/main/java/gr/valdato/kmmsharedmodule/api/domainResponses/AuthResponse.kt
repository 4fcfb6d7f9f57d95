/*
 * Describes the decoded result of an authentication call: a status, the user, one-time-password
 * details, a token and a profile request id, each nullable, with the nested types serialized as
 * JSON objects inside it.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.OtpCommunicationChannel
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val status: AuthStatus?,
    val user: UserModelV3?,
    val otpInfo: OtpInfo?,
    val authToken: AuthToken?,
    val completeProfileRequestId: String?,
) : KmmBaseResponse() {
    /**
     * requestId is the only var in these classes, so it can be reassigned after decoding.
     */
    @Serializable
    data class OtpInfo(
        var requestId: String?,
        val expiresAt: String?,
        val otpSend: OtpSend?,
        val resendAllowedInSeconds: Int?,
    )

    @Serializable
    data class OtpSend(
        val communicationChannel: OtpCommunicationChannel?,
        val target: String?,
    )

    /**
     * Both expiry values stay raw strings and are not parsed into times.
     */
    @Serializable
    data class AuthToken(
        val token: String?,
        val expiresAt: String?,
    )
}
