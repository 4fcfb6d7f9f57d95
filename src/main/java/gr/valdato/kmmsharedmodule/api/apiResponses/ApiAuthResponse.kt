/*
 * Holds the serializable authentication payload and turns it into the domain AuthResponse through
 * transform. The nested Api classes mirror the OTP and token objects. transform reads them with
 * safe calls, passes the user model through unchanged and converts the status and channel strings
 * into enums.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.OtpCommunicationChannel
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response missing any of these keys still decodes.
 */
@Serializable
data class ApiAuthResponse(
    val status: String? = null,
    val user: UserModelV3? = null,
    val otpInfo: ApiOtpInfo? = null,
    val authToken: ApiAuthToken? = null,
    val completeProfileRequestId: String? = null
) : KmmApiBaseResponseV3() {

    override fun transform(): KmmBaseResponse {
        // OtpInfo, OtpSend and AuthToken objects are built even when otpInfo or authToken is
        // absent. Their fields are then all null, so callers must check the fields rather than the
        // objects.
        return AuthResponse(
            status = AuthStatus.fromString(status),
            user = this.user,
            otpInfo = AuthResponse.OtpInfo(
                requestId = otpInfo?.requestId,
                expiresAt = otpInfo?.expiresAt,
                otpSend = AuthResponse.OtpSend(
                    communicationChannel = OtpCommunicationChannel.fromString(otpInfo?.otpSend?.communicationChannel),
                    target = otpInfo?.otpSend?.target
                ),
                resendAllowedInSeconds = otpInfo?.resendAllowedInSeconds
            ),
            authToken =  AuthResponse.AuthToken(
                token = authToken?.token,
                expiresAt = authToken?.expiresAt ?: null
            ),
            completeProfileRequestId = completeProfileRequestId
        )
    }

    @Serializable
    data class ApiOtpInfo(
        val requestId: String?,
        val expiresAt: String?,
        val otpSend: ApiOtpSend?,
        val resendAllowedInSeconds: Int?
    )

    @Serializable
    data class ApiOtpSend(
        val communicationChannel: String?,
        val target: String?
    )

    @Serializable
    data class ApiAuthToken(
        val token: String?,
        val expiresAt: String?
    )
}
