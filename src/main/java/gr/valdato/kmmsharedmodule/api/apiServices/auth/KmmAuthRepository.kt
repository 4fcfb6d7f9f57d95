/*
 * Maps each AuthCase variant to exactly one IKmmAuthApiServices call and passes that call to
 * performRequest from KmmBaseRepository, together with the success and error handlers. The
 * coroutine context defaults to Dispatchers.Default and the API defaults to
 * KmmAuthApiServicesImpl. Both are constructor parameters, so a KmmAuthApiServicesMockImpl, which
 * returns empty ApiAuthResponse objects, can be supplied instead.
 */
package gr.valdato.kmmsharedmodule.api.apiServices.auth

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

/**Repo to communicate with the api for auth flows*/
class KmmAuthRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val authApi: IKmmAuthApiServices = KmmAuthApiServicesImpl(),
) : KmmBaseRepository() {

    /**
     * @param case @see [AuthCase]
     * @param completionBlock the success handler
     * @param errorBlock the error handler
     * @return the Job of the request
     * */
    fun auth(
        case: AuthCase,
        completionBlock: (AuthResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit,
    ) = performRequest(completionBlock, errorBlock) {
        // The when is an expression whose value is the block's result, so each branch must return
        // the API response. ChangePassword passes currentPassword as the API's password argument.
        // Fields are forwarded unchanged, so null strings reach the API as null.
        when (case) {
            is AuthCase.LoginWithCredentials -> authApi.login(case.emailOrPhone, case.password)
            is AuthCase.RegisterWithCredentials -> authApi.register(case.emailOrPhone, case.password)
            is AuthCase.VerifyOtp -> authApi.verifyOtp(case.requestId, case.otp)
            is AuthCase.ResendOtp -> authApi.resendOtp(case.requestId, case.verificationCase)
            is AuthCase.ForgotPassword -> authApi.forgotPassword(case.emailOrPhone)
            is AuthCase.ResetPassword -> authApi.resetPassword(case.requestId, case.otp, case.password)
            is AuthCase.CompleteProfile -> authApi.completeProfile(case.completeProfileRequestId, case.user)
            is AuthCase.ExternalLogin -> authApi.externalLogin(case.type, case.provider, case.accessTokenOrCode)
            is AuthCase.ChangePassword -> authApi.changePassword(case.currentPassword, case.newPassword)
        }
    }
}
