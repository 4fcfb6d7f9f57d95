/*
 * Test double for the authentication service that ignores every argument. Each method returns
 * whatever the whenGetResponse lambda produces, cast to that method's response type. The class is
 * open so tests can subclass it.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosAuthResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosVerifyOtpResponse
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType

open class KmmAuthKritikosApiServicesMockImpl : IKmmAuthKritikosApiServices {

    /**
     * Must be assigned before any method is called, or the lateinit access throws. It must also
     * return the subtype the called method expects, or the cast throws a ClassCastException.
     */
    lateinit var whenGetResponse: () -> KmmApiBaseResponse

    override suspend fun register(request: ApiKritikosRegisterRequest): ApiKritikosAuthResponse {
        return whenGetResponse() as ApiKritikosAuthResponse
    }

    override suspend fun verifyOtp(
        verificationToken: String?,
        otp: String?,
        type: KritikosOtpVerificationType
    ): ApiKritikosVerifyOtpResponse {
        return whenGetResponse() as ApiKritikosVerifyOtpResponse
    }

    override suspend fun login(type: KritikosLoginType, phoneOrCard: String?): ApiKritikosAuthResponse {
        return whenGetResponse() as ApiKritikosAuthResponse
    }
}
