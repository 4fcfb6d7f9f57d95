/*
 * Declares the suspending calls behind sign-up, login, password recovery, OTP handling, external
 * login and profile completion; every method returns ApiAuthResponse, so callers handle one result
 * type for all of them. Calls must run inside a coroutine, and implementations receive nullable
 * strings, so they must cope with null input.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAuthResponse
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.OtpVerificationCase

interface IKmmAuthApiServices {

    suspend fun register(emailOrPhone: String?, password: String?): ApiAuthResponse

    suspend fun login(emailOrPhone: String?, password: String?): ApiAuthResponse

    suspend fun forgotPassword(emailOrPhone: String?): ApiAuthResponse

    suspend fun resetPassword(requestId: String?, otp: String?, password: String?): ApiAuthResponse

    suspend fun verifyOtp(requestId: String?, otp: String?): ApiAuthResponse

    suspend fun resendOtp(requestId: String?, verificationCase: OtpVerificationCase): ApiAuthResponse

    suspend fun externalLogin(type: ExternalLoginType, provider: ExternalLoginProvider, accessTokenOrCode: String?): ApiAuthResponse

    suspend fun completeProfile(completeProfileRequestId: String?, user: UserModelV3?): ApiAuthResponse

    /**
     * The password parameter here is the current password, matching currentPassword in
     * AuthCase.ChangePassword.
     */
    suspend fun changePassword(password: String?, newPassword: String?): ApiAuthResponse
}
