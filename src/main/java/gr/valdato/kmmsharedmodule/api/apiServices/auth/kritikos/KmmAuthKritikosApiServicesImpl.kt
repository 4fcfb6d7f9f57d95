/*
 * Carries out the authentication calls over RestClient's shared HTTP client. Each method builds a
 * relative path from KmmAuthKritikosApiConstants and turns it into a full URL with
 * RestClient.constructURL. It then sends the request and deserializes the response body into the
 * declared response type. Login is a GET with the phone or card number in the path. Register and
 * verifyOtp are POSTs with a JSON-style request object as the body.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos

import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosVerifyOtpRequest
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosAuthResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosVerifyOtpResponse
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

internal class KmmAuthKritikosApiServicesImpl : IKmmAuthKritikosApiServices {
    override suspend fun login(type: KritikosLoginType, phoneOrCard: String?): ApiKritikosAuthResponse {
        val client = RestClient.wgHttpClient
        val url = RestClient.constructURL(KmmAuthKritikosApiConstants.LOGIN(type, phoneOrCard))

        // No body is sent; the number travels only in the path.
        val response = client.get(url)
        return response.body()
    }

    override suspend fun register(request: ApiKritikosRegisterRequest): ApiKritikosAuthResponse {
        // Any registrationAppID the caller set is overwritten, so the caller's request object is
        // changed as a side effect.
        request.registrationAppID = RestClient.buildAppIdForPlatform()

        val client = RestClient.wgHttpClient
        val url = RestClient.constructURL(KmmAuthKritikosApiConstants.REGISTER)

        val response = client.post(url) {
            setBody(request)
        }
        // body() infers its target type from the return type, so the server reply must fit
        // ApiKritikosAuthResponse.
        return response.body()
    }

    override suspend fun verifyOtp(
        verificationToken: String?,
        otp: String?,
        type: KritikosOtpVerificationType
    ): ApiKritikosVerifyOtpResponse {
        // The otp argument is sent under the field name code.
        val request = ApiKritikosVerifyOtpRequest(verificationToken = verificationToken, code = otp)
        val client = RestClient.wgHttpClient
        val url = RestClient.constructURL(KmmAuthKritikosApiConstants.VERIFY_OTP(type))

        val response = client.post(url) {
            setBody(request)
        }
        return response.body()
    }
}
