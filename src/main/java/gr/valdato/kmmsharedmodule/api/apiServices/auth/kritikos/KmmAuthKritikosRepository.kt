/*
 * Exposes Kritikos login, registration and OTP verification as callback-style calls. Each public
 * method passes the inherited performRequest a lambda that calls the matching method on
 * authKritikosApi, plus the caller's success and error callbacks, and returns the Job it yields.
 * The coroutine context and API service are constructor parameters with defaults, so another
 * dispatcher or service can be injected.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosVerifyOtpResponse
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

/**
 * Repository for Kritikos authentication requests (login, register, OTP verification).
 */
class KmmAuthKritikosRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val authKritikosApi: IKmmAuthKritikosApiServices = KmmAuthKritikosApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * phoneOrCard is forwarded with type exactly as given; no null or blank check happens here.
     */
    fun login(
        type: KritikosLoginType,
        phoneOrCard: String?,
        completionBlock: (KritikosAuthResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            authKritikosApi.login(type, phoneOrCard)
        }
    }

    /**
     * Shares the KritikosAuthResponse result type with login, so one completion handler can serve
     * both.
     */
    fun register(
        request: ApiKritikosRegisterRequest,
        completionBlock: (KritikosAuthResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            authKritikosApi.register(request)
        }
    }

    /**
     * The token and otp are passed through unchanged, nulls included; the callback receives
     * KritikosVerifyOtpResponse rather than an auth response.
     */
    fun verifyOtp(
        verificationToken: String?,
        otp: String?,
        type: KritikosOtpVerificationType,
        completionBlock: (KritikosVerifyOtpResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            authKritikosApi.verifyOtp(verificationToken, otp, type)
        }
    }
}
