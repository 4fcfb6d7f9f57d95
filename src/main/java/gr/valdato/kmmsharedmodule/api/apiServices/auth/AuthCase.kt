/*
 * Represents each authentication request as a value: one data class per operation, holding the
 * same argument types as the matching method of IKmmAuthApiServices, so a request can be built,
 * compared or passed around before it is sent.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth

import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.OtpVerificationCase

/**
 * Being sealed, a when over AuthCase can cover all nine cases without an else branch.
 */
sealed class AuthCase {
    data class RegisterWithCredentials(val emailOrPhone: String?, val password: String?): AuthCase()
    data class LoginWithCredentials(val emailOrPhone: String?, val password: String?): AuthCase()
    data class ForgotPassword(val emailOrPhone: String?): AuthCase()
    data class ResetPassword(val requestId: String?, val otp: String?, val password: String?): AuthCase()
    data class VerifyOtp(val requestId: String?, val otp: String?): AuthCase()
    data class ResendOtp(val requestId: String?, val verificationCase: OtpVerificationCase): AuthCase()
    /**
     * Only type and provider are non-null; the token or code may be null.
     */
    data class ExternalLogin(val type: ExternalLoginType, val provider: ExternalLoginProvider, val accessTokenOrCode: String?): AuthCase()
    data class CompleteProfile(val completeProfileRequestId: String?, val user: UserModelV3?): AuthCase()
    data class ChangePassword(val currentPassword: String?, val newPassword: String?): AuthCase()
}
