/*
 * Runs an external-provider sign-in inside a web view and turns its redirect into an app login.
 * The provider and action come from the shared onboarding prefs, and init publishes the toolbar
 * title and start URL. The platform then passes each loaded URL to checkRedirectionUrl. When a URL
 * matches the expected redirect and carries a status, further checks stop and the returned access
 * token is sent to the auth repository. configureFlow routes the result to OTP, complete-profile,
 * home or add-address, and the prefs the next screen reads are written before each event.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin

import io.ktor.http.Url
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.RestClient
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthApiConstants
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences
import kotlinx.serialization.Serializable

class KmmExternalLoginViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Onboarding.externalLoginPrefs,
    private var authRepo: KmmAuthRepository = KmmAuthRepository()
) : KmmBaseViewModel<KmmExternalLoginViewModel.Prefs, KmmExternalLoginState, KmmExternalLoginFlow>(),
    KmmExternalLoginIntents {
    @Serializable
    data class Prefs(
        val provider: ExternalLoginProvider? = null,
        val action: KmmAuthApiConstants.ExternalLoginAction? = null
    ) : BaseViewModelPrefs {
        /**
         * Clears the shared onboarding slot, not this instance, so a later screen starts without
         * stale provider or action values.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.externalLoginPrefs = null
        }
    }

    /**
     * Once set, both checkRedirectionUrl and onWebViewError return at once, so a reload of the
     * redirect or a late web view error cannot start a second login or show an error. Nothing in
     * this class resets it.
     */
    private var blockRedirectionChecks = false

    /**
     * Missing prefs or fields fall back to CUSTOM and LOGIN, so the start URL can always be built.
     */
    private val provider = prefs?.provider ?: ExternalLoginProvider.CUSTOM
    private val action = prefs?.action ?: KmmAuthApiConstants.ExternalLoginAction.LOGIN
    /**
     * Reads prefs?.action, not the defaulted action, so with no action in prefs the toolbar is
     * null even though the URL uses LOGIN. With LOGIN and a null or custom provider, the generic
     * login title is used.
     */
    private val toolbar = when (prefs?.action) {
        KmmAuthApiConstants.ExternalLoginAction.LOGIN -> when (prefs?.provider) {
            ExternalLoginProvider.GOOGLE -> MR.strings.onboarding_login_with_google.getString()
            ExternalLoginProvider.FACEBOOK -> MR.strings.onboarding_login_with_facebook.getString()
            ExternalLoginProvider.APPLE -> MR.strings.onboarding_login_with_apple.getString()
            else -> MR.strings.external_login_toolbar.getString()
        }

        KmmAuthApiConstants.ExternalLoginAction.REGISTER -> when (prefs?.provider) {
            ExternalLoginProvider.GOOGLE -> MR.strings.onboarding_register_with_google.getString()
            ExternalLoginProvider.FACEBOOK -> MR.strings.onboarding_register_with_facebook.getString()
            ExternalLoginProvider.APPLE -> MR.strings.onboarding_register_with_apple.getString()
            else -> MR.strings.external_register_toolbar.getString()
        }

        else -> null
    }
    /**
     * Built once at construction from the defaulted provider and action.
     */
    private val initialAuthUrl =
        RestClient.constructURL(KmmAuthApiConstants.INITIATE_EXTERNAL_LOGIN(provider, action))
    private val expectedRedirectionUrl =
        KmmAuthApiConstants.EXTERNAL_LOGIN_REDIRECTION_URL(action)

    private fun externalLogin(accessToken: String?) {
        showLoader(true)
        // accessToken may be null when the redirect carried no accessToken parameter.
        authRepo.auth(AuthCase.ExternalLogin(ExternalLoginType.ACCESS_TOKEN, provider, accessToken), {
            showLoader(false)
            // configureFlow calls one of the callbacks below. The OTP branch stores the same type,
            // provider and token triple so the OTP screen can resend with them.
            it.configureFlow(
                userAuthType = when (provider) {
                    ExternalLoginProvider.GOOGLE -> UserAuthType.GOOGLE
                    ExternalLoginProvider.FACEBOOK -> UserAuthType.FACEBOOK
                    ExternalLoginProvider.APPLE -> UserAuthType.APPLE
                    else -> null
                },
                goToOtpScreen = { otpInfo ->
                    ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                        otpType = KmmOtpViewModel.Prefs.OtpType.EXTERNAL_LOGIN,
                        otpInfo = otpInfo,
                        resendData = KmmOtpViewModel.Prefs.ResendData(
                            externalLogin = Triple(ExternalLoginType.ACCESS_TOKEN, provider, accessToken)
                        )
                    )
                    sendEvent(KmmExternalLoginFlow.GoToOtp)
                },
                goToCompleteProfile = { token ->
                    ViewModelPrefs.Onboarding.completeProfilePrefs =
                        KmmCompleteProfileViewModel.Prefs(completeProfileRequestId = token)
                    sendEvent(KmmExternalLoginFlow.GoToCompleteProfile)
                },
                finish = {
                    if (UserPrefs.user?.userAddressList?.isNullOrEmpty() == false) {
                        // Home is chosen only when the stored user has at least one address, and
                        // default delivery settings are applied first.
                        setDefaultDeliveryPreferences()
                        sendEvent(KmmExternalLoginFlow.GoToHome)
                    } else {
                        sendEvent(KmmExternalLoginFlow.GoToAddAddress)
                    }
                }
            )
        }, {
            // A server userMessage is preferred over the default error text.
            showLoader(false)
            sendEvent(
                KmmExternalLoginFlow.ShowAuthError(
                    message = it.errorModel?.userMessage ?: it.defaultErrorMessageString
                )
            )
        })
    }

    override fun checkRedirectionUrl(url: String?) {
        if (blockRedirectionChecks) return
        // A null URL is parsed as an empty string, which fails the host check below.
        val currentUrl = url ?: ""
        val currentUrlParsed = Url(currentUrl)

        currentUrlParsed.apply {
            val host = this.host
            val path = this.encodedPath
            // Host and path must equal those of the expected redirection URL.
            // Pages that fail this return without blocking, so checks continue on the next load.
            val expectedParsed = Url(expectedRedirectionUrl)
            // Host is compared case-insensitively and path exactly, so an expected host with a
            // different path returns without blocking.
            if (!host.equals(expectedParsed.host, ignoreCase = true) || path != expectedParsed.encodedPath) return
            val params = this.parameters
            // A matching page without a status parameter also returns unblocked, and later loads
            // are still checked.
            val status = params["status"] ?: return
            // Blocking happens before the status is read, so a status such as CANCELLED stops all
            // checks but sends no event.
            blockRedirectionChecks = true
            // A substring match, so any status containing SUCCESS, for example LOGIN_SUCCESS,
            // starts the token login.
            if (status.contains("SUCCESS")) {
                externalLogin(params["accessToken"])
            } else {
                if (status.contains("FAILED")) {
                    sendEvent(KmmExternalLoginFlow.ShowAuthError(KmmErrorWrapperModel().defaultErrorMessageString))
                }
            }
        }
    }

    override fun init() {
        updateState {
            KmmExternalLoginState(
                toolbar = toolbar,
                initialAuthUrl = initialAuthUrl
            )
        }
    }

    /**
     * Passes the web view's loading state straight to the shared loader.
     */
    override fun isLoading(value: Boolean) {
        showLoader(value)
    }

    override fun onScreenClose() {
        sendEvent(KmmExternalLoginFlow.CloseScreen)
    }

    /**
     * Errors after a matched redirect are ignored, because the login or its error is already being
     * handled.
     */
    override fun onWebViewError(errorMessage: String?) {
        if (blockRedirectionChecks) return
        sendEvent(
            KmmExternalLoginFlow.ShowAuthError(
                message = errorMessage ?: KmmErrorWrapperModel().defaultErrorMessageString
            )
        )
    }
}
