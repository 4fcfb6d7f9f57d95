/*
 * Sends authentication calls to a backend through the shared Ktor client in RestClient. Each
 * method wraps its arguments in a request model, posts it as the body to a path built by
 * RestClient.constructURL, and reads the reply as an ApiAuthResponse. The class holds no state of
 * its own, and its methods need no particular order of calls. External login picks both its
 * request type and its endpoint from the login type and provider. Change password is the only call
 * that checks the HTTP status before deciding whether to read the body.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCompleteProfileRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiExternalLoginWithAccessTokenRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiExternalLoginWithCodeRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiLoginRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiRegisterRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiResendOtpRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiResetPasswordRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiVerifyOtpRequest
import gr.valdato.kmmsharedmodule.api.apiRequests.KmmApiBaseRequest
import gr.valdato.kmmsharedmodule.api.apiResponses.ApiAuthResponse
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.OtpVerificationCase

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class KmmAuthApiServicesImpl : IKmmAuthApiServices {

    override suspend fun changePassword(
        password: String?,
        newPassword: String?
    ): ApiAuthResponse {
        val model = ApiChangePasswordRequest(
            password = password,
            newPassword = newPassword
        )
        // The response is first taken as a raw HttpResponse so its status can be inspected before
        // anything is deserialized.
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/change-password")) {
                setBody(model)
            }
            .body<HttpResponse>().let { resp ->
                // An OK response is reported as a plain success status
                if (resp.status == HttpStatusCode.OK) {
                    ApiAuthResponse(status = AuthStatus.SUCCESS.status)
                } else {
                    // Any status other than 200, for example 400, has its body deserialized into
                    // ApiAuthResponse, so any error status or message comes from the server's
                    // payload.
                    resp.body()
                }
            }
    }

    override suspend fun completeProfile(
        completeProfileRequestId: String?,
        user: UserModelV3?
    ): ApiAuthResponse {
        val model = ApiCompleteProfileRequest(
            completeProfileRequestId = completeProfileRequestId,
            user = user
        )
        // body() infers ApiAuthResponse from the return type, and no status check is made, so
        // error replies are parsed the same way as successful ones.
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/complete-profile")) {
                setBody(model)
            }.let { resp ->
                resp.body()
            }
    }

    override suspend fun externalLogin(
        type: ExternalLoginType,
        provider: ExternalLoginProvider,
        accessTokenOrCode: String?
    ): ApiAuthResponse {
        // The when is exhaustive over ExternalLoginType, and the same string goes into the code
        // field for CODE or the accessToken field for ACCESS_TOKEN. Both request classes are
        // KmmApiBaseRequest, so a single setBody call serves either branch.
        val model: KmmApiBaseRequest = when (type) {
            ExternalLoginType.CODE -> {
                ApiExternalLoginWithCodeRequest(
                    code = accessTokenOrCode
                )
            }
            ExternalLoginType.ACCESS_TOKEN -> {
                ApiExternalLoginWithAccessTokenRequest(
                    accessToken = accessTokenOrCode
                )
            }
        }
        return RestClient.wgHttpClient
            .post(
                RestClient.constructURL(
                    KmmAuthApiConstants.EXTERNAL_LOGIN.invoke(
                        type,
                        provider
                    )
                )
            ) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    /**
     * A single contact string, either email or phone, is the only payload sent to start a password
     * reset.
     */
    override suspend fun forgotPassword(emailOrPhone: String?): ApiAuthResponse {
        val model = ApiForgotPasswordRequest(
            emailOrPhone = emailOrPhone
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/forgot-password")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    /**
     * Credentials are posted as they are given, and null values are passed through into the
     * request model unchanged.
     */
    override suspend fun login(emailOrPhone: String?, password: String?): ApiAuthResponse {
        val model = ApiLoginRequest(
            emailOrPhone = emailOrPhone,
            password = password
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/login")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    /**
     * Registration uses the same emailOrPhone and password pair as login but posts to the
     * registration path.
     */
    override suspend fun register(emailOrPhone: String?, password: String?): ApiAuthResponse {
        val model = ApiRegisterRequest(
            emailOrPhone = emailOrPhone,
            password = password
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/registration")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    override suspend fun resendOtp(
        requestId: String?,
        verificationCase: OtpVerificationCase
    ): ApiAuthResponse {
        val model = ApiResendOtpRequest(
            requestId = requestId,
            verificationCase = verificationCase.name
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/resend-otp")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    override suspend fun resetPassword(
        requestId: String?,
        otp: String?,
        password: String?
    ): ApiAuthResponse {
        // requestId and otp identify the pending reset, and password carries the new value to set.
        val model = ApiResetPasswordRequest(
            requestId = requestId,
            otp = otp,
            password = password
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/reset-password")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }

    /**
     * Sends the requestId together with the user-entered otp, and the outcome is read from the
     * deserialized ApiAuthResponse.
     */
    override suspend fun verifyOtp(requestId: String?, otp: String?): ApiAuthResponse {
        val model = ApiVerifyOtpRequest(
            requestId = requestId,
            otp = otp
        )
        return RestClient.wgHttpClient
            .post(RestClient.constructURL("/api/v3/auth/verify-otp")) {
                setBody(model)
            }
            .let { resp ->
                resp.body()
            }
    }
}
