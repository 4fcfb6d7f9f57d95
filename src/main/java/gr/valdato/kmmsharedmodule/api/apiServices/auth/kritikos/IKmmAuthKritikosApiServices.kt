/*
 * Declares the three suspend authentication calls against the Kritikos endpoints. Login asks for
 * an SMS code by phone or card. verifyOtp then sends the verification token and code for either
 * registration or login. Register creates a new user.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos

import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosAuthResponse
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiKritikosVerifyOtpResponse
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType

interface IKmmAuthKritikosApiServices {
    suspend fun login(type: KritikosLoginType, phoneOrCard: String?): ApiKritikosAuthResponse
    /**
     * The type selects which verification endpoint the token and code are sent to.
     */
    suspend fun verifyOtp(verificationToken: String?, otp: String?, type: KritikosOtpVerificationType): ApiKritikosVerifyOtpResponse
    suspend fun register(request: ApiKritikosRegisterRequest): ApiKritikosAuthResponse
}
