package gr.valdato.kmmsharedmodule.api.apiServices.auth

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAuthResponse
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.OtpVerificationCase

/** Mock implementation of [IKmmAuthApiServices] that returns empty responses */
open class KmmAuthApiServicesMockImpl : IKmmAuthApiServices {
    /** Login user with credentials */
    override suspend fun login(
        emailOrPhone: String?,
        password: String?
    ): ApiAuthResponse = ApiAuthResponse()

    /** Register user with credentials */
    override suspend fun register(
        emailOrPhone: String?,
        password: String?
    ): ApiAuthResponse = ApiAuthResponse()

    /** Verify OTP */
    override suspend fun verifyOtp(
        requestId: String?,
        otp: String?
    ): ApiAuthResponse = ApiAuthResponse()

    /** Resend OTP */
    override suspend fun resendOtp(
        requestId: String?,
        verificationCase: OtpVerificationCase
    ): ApiAuthResponse = ApiAuthResponse()

    /** Send the OTP to the user */
    override suspend fun forgotPassword(
        emailOrPhone: String?,
    ): ApiAuthResponse = ApiAuthResponse()

    /** Reset password */
    override suspend fun resetPassword(
        requestId: String?,
        otp: String?,
        password: String?,
    ): ApiAuthResponse = ApiAuthResponse()

    /** Complete profile */
    override suspend fun completeProfile(
        completeProfileRequestId: String?,
        user: UserModelV3?
    ): ApiAuthResponse = ApiAuthResponse()

    /** Login using third party */
    override suspend fun externalLogin(
        type: ExternalLoginType,
        provider: ExternalLoginProvider,
        accessTokenOrCode: String?
    ): ApiAuthResponse = ApiAuthResponse()

    /** Change password */
    override suspend fun changePassword(
        password: String?,
        newPassword: String?
    ): ApiAuthResponse = ApiAuthResponse()
}
