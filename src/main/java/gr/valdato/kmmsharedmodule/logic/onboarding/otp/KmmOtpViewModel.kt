/*
 * Drives the onboarding OTP screen: it reads the OTP type, send target and session info from
 * Prefs, builds KmmOtpState in init and reacts to UI intents. Each OTP change checks the code
 * length against the configured size. When the length matches, the code is verified through
 * KmmAuthKritikosRepository for REGISTER, LOGIN_WITH_PHONE and LOGIN_WITH_CARD, or through
 * KmmAuthRepository for every other type. Results update UserPrefs and ViewModelPrefs.Onboarding
 * and emit KmmOtpFlow navigation events. Resend uses the same split between the two repositories,
 * and the session timer callbacks either show a bottom sheet or route back to login.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.otp

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.KmmAuthKritikosRepository
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.communication.domainResponses.KritikosAuthResponse
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType
import gr.valdato.kmmsharedmodule.enums.OtpCommunicationChannel
import gr.valdato.kmmsharedmodule.enums.OtpVerificationCase
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword.KmmResetPasswordViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel.Prefs.OtpType.*
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.getMinutesDifferenceFromNow
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences
import kotlinx.serialization.Serializable

// Server error codes handled by the OTP flow
const val OTP0002 = "OTP0002"
const val OTP0003 = "OTP0003"
const val AUTHVER002 = "AUTHVER002"
const val DEFAULT_RESEND_ALLOWED_SECONDS = 60

/**
 * The constructor defaults to the shared otpPrefs from ViewModelPrefs.Onboarding and to new
 * repository instances, and any of these can be passed in instead.
 */
class KmmOtpViewModel(
    prefs: Prefs? = ViewModelPrefs.Onboarding.otpPrefs,
    authRepo: KmmAuthRepository = KmmAuthRepository(),
    kritikosAuthRepo: KmmAuthKritikosRepository = KmmAuthKritikosRepository()
) : KmmBaseViewModel<KmmOtpViewModel.Prefs, KmmOtpState, KmmOtpFlow>(), KmmOtpIntents {

    /**
     * May be null; every read below goes through ?., so a null prefs leaves the type, target,
     * channel and request id null rather than failing.
     */
    override val prefs: Prefs? = prefs

    /**
     * Mutable so a different repository can be set after construction; each call uses whichever
     * instance is set when it runs.
     */
    var authRepo = authRepo

    var kritikosAuthRepo = kritikosAuthRepo

    /**
     * Is this screen for kritikos?
     */
    private val isKritikos: Boolean = if (AppPrefs.mainConfig != null) {
        // Only an explicit true kritikosLogin flag marks the screen as kritikos; a false value or
        // missing login info does not.
        AppPrefs.mainConfig?.loginInfo?.kritikosLogin == true
    } else {
        // With no main config loaded at construction the screen counts as kritikos, which makes
        // getMinutesLeftForSessionExpiration return null.
        true
    }

    /**
     * OTP type in use by this screen
     */
    private val otpType = prefs?.otpType

    /**
     * Target of the OTP send (an email or a mobile number).
     */
    private val target = prefs?.otpInfo?.otpSend?.target

    /**
     * OTP target type (email or mobile).
     */
    private val targetType = prefs?.otpInfo?.otpSend?.communicationChannel

    /**
     * Holds the typed OTP value
     */
    private var otp: String? = null

    /**
     * Resolved once at construction and reused for both inline wrong-code cases, OTP0002 and
     * AUTHVER002.
     */
    private val otpErrorText = getString(MR.strings.otp_error)

    /**
     * Displays a bottom sheet that informs the user that the verification session will expire
     */
    private fun displaySessionWillExpireBottomSheet() {
        // Sets the sheet to cancelable, unlike init which starts with false. The message is
        // specific to email or phone password registration and generic for all other types.
        updateState {
            it?.copy(
                displayBottomSheet = true,
                sessionExpiredBottomSheetTitle = getString(MR.strings.otp_session_title),
                sessionExpiredBottomSheetMessage = when (otpType) {
                    REGISTER_WITH_EMAIL_AND_PASSWORD -> getString(MR.strings.otp_session_message_for_email_registration)
                    REGISTER_WITH_PHONE_AND_PASSWORD -> getString(MR.strings.otp_session_message_for_phone_registration)
                    else -> getString(MR.strings.otp_session_message_generic)
                },
                sessionExpiredBottomSheetButton = getString(MR.strings.otp_session_button),
                bottomSheetCancelable = true)
        }
    }

    /**
     * Returns the remaining time in minutes before the verification session expires. <br/>
     * Calculated minutes are based on:
     *  - [AuthResponse.OtpInfo.expiresAt]
     *
     * @return the remaining time left (in minutes) before session has expired, or null for kritikos
     */
    private fun getMinutesLeftForSessionExpiration(): Double? {
        // Kritikos sessions report no expiry; otherwise the minutes come from otpInfo.expiresAt,
        // and a missing prefs, otpInfo or expiresAt also yields null.
        return if (isKritikos) {
            null
        } else {
            prefs?.otpInfo?.expiresAt?.let {
                return getMinutesDifferenceFromNow(it)
            }
        }
    }

    /**
     * Proceed to next stage of onboarding.
     */
    private fun goToAddAddress() {
        // Emits one analytics event per OTP type and none when otpType is null; a null
        // KmmCommunication.firebase skips the event, but navigation still happens.
        when (otpType) {
            REGISTER -> KmmCommunication.firebase?.sendEvent("USER_REGISTER")
            LOGIN_WITH_PHONE -> KmmCommunication.firebase?.sendEvent("PHONE_LOGIN_SUCCESS")
            LOGIN_WITH_CARD -> KmmCommunication.firebase?.sendEvent("CARD_LOGIN_SUCCESS")
            REGISTER_WITH_EMAIL_AND_PASSWORD -> KmmCommunication.firebase?.sendEvent("USER_REGISTER_WITH_EMAIL_AND_PASSWORD")
            REGISTER_WITH_PHONE_AND_PASSWORD -> KmmCommunication.firebase?.sendEvent("USER_REGISTER_WITH_PHONE_AND_PASSWORD")
            LOGIN_WITH_EMAIL_AND_PASSWORD -> KmmCommunication.firebase?.sendEvent("EMAIL_AND_PASSWORD_LOGIN_SUCCESS")
            LOGIN_WITH_PHONE_AND_PASSWORD -> KmmCommunication.firebase?.sendEvent("PHONE_AND_PASSWORD_LOGIN_SUCCESS")
            EXTERNAL_LOGIN -> KmmCommunication.firebase?.sendEvent("EXTERNAL_LOGIN_SUCCESS")
            FORGOT_PASSWORD -> KmmCommunication.firebase?.sendEvent("FORGOT_PASSWORD_SUCCESS")
            COMPLETE_PROFILE -> KmmCommunication.firebase?.sendEvent("COMPLETE_PROFILE_SUCCESS")
            null -> {}
        }
        sendEvent(KmmOtpFlow.GoToChooseAddress)
    }

    /**
     * Handles the error response
     */
    fun handleResendOtpFail(error: KmmErrorWrapperModel) {
        // Every resend branch ends here on failure; the cleared input and disabled button set by
        // resend are left as they are.
        showLoader(false)
        showError(error)
    }

    internal fun handleResendOtpSuccess(response: AuthResponse) {
        showLoader(false)
        // Replaces the whole stored otpInfo, so the new requestId, expiresAt and resend seconds
        // apply to later verify and resend calls.
        prefs?.otpInfo = response.otpInfo
        updateState {
            // Restarts the countdown with the server's resend seconds and shows the confirmation
            // snackbar.
            it?.copy(resendCodeSecs = response.otpInfo?.resendAllowedInSeconds, resendButtonEnabled = true, displaySnackbar = true)
        }
    }

    internal fun handleResendOtpSuccess(response: KritikosAuthResponse) {
        showLoader(false)
        // Only the request id is renewed, from the kritikos verificationToken; expiry and resend
        // seconds keep their stored values.
        prefs?.otpInfo?.requestId = response.verificationToken
        updateState {
            // The countdown restarts from the previously stored resendAllowedInSeconds, because
            // this handler takes no seconds value from the kritikos response.
            it?.copy(resendCodeSecs = prefs?.otpInfo?.resendAllowedInSeconds, resendButtonEnabled = true, displaySnackbar = true)
        }
    }

    private fun isButtonEnabled(): Boolean {
        // The length comes from mainConfig.otpInfo.length, with remoteConfig.otpSize as the
        // fallback. Example: with size 6, typing 12345 gives 5 != 6 and returns false, while
        // 123456 returns true. When neither config gives a size, any non-null typed string fails
        // the check.
        val otpSize = AppPrefs.mainConfig?.otpInfo?.length ?: AppPrefs.remoteConfig?.otpSize
        return otpSize == otp?.length
    }

    /**
     * Tries to verify OTP, if correct length is provided
     */
    private fun tryToVerifyOTP() {
        // Refreshes the button on every change, so deleting a digit disables it again.
        updateState {
            it?.copy(buttonEnabled = isButtonEnabled())
        }

        // Because otpChanged calls this, verification starts as soon as the last digit is typed,
        // without a button press; onButtonClicked repeats the same check.
        if (isButtonEnabled()) {
            // REGISTER and the phone or card logins go to the kritikos repository with their own
            // verification types; every other type, including null, uses the generic auth API.
            when (otpType) {
                REGISTER -> {
                    verifyRegistration(otp = otp)
                }
                LOGIN_WITH_PHONE, LOGIN_WITH_CARD -> {
                    verifyLoginWithPhoneOrCard(otp = otp)
                }
                else -> {
                    //verify OTP through api stuff
                    verifyAuth(otp = otp)
                }
            }
        }
    }

    private fun verifyAuth(otp: String?) {
        // Clears the previous inline error and disables the button for the length of the request;
        // the error block re-enables the button from the current code length.
        showLoader(true)

        updateState { it?.copy(otpError = null, buttonEnabled = false) }

        // Sends the stored requestId with the typed code. configureFlow on the response receives
        // three callbacks: goToOtpScreen is empty so that branch keeps the user here,
        // goToCompleteProfile receives the complete-profile request id, and finish handles the
        // other outcome.
        authRepo.auth(
                case = AuthCase.VerifyOtp(
                        requestId = prefs?.otpInfo?.requestId, otp = otp),
                completionBlock = { response ->
                    //Success
                    showLoader(false)
                    response.configureFlow(
                            userAuthType = UserPrefs.userAuthType,
                            goToOtpScreen = {},
                            goToCompleteProfile = {
                                //Authentication complete

                                if (otpType == FORGOT_PASSWORD) {
                                    // Forgot-password verification passes the requestId and the
                                    // verified OTP to the reset password screen, in both this
                                    // callback and finish.
                                    ViewModelPrefs.Onboarding.resetPasswordPrefs = KmmResetPasswordViewModel.Prefs(
                                                    requestId = prefs?.otpInfo?.requestId,
                                                    otp = otp)
                                    sendEvent(KmmOtpFlow.GoToResetPassword)
                                } else {
                                    //Authentication complete => Navigate to Complete profile screen
                                    val completeProfilePrefs =
                                        ViewModelPrefs.Onboarding.completeProfilePrefs?.copy(
                                            completeProfileRequestId = it
                                        ) ?: KmmCompleteProfileViewModel.Prefs(completeProfileRequestId = it)
                                    // Copies any existing complete profile prefs so their other
                                    // fields survive and only completeProfileRequestId is
                                    // replaced; a new Prefs is created when none exist.
                                    ViewModelPrefs.Onboarding.completeProfilePrefs = completeProfilePrefs
                                    sendEvent(KmmOtpFlow.GoToCompleteProfile)
                                }
                            },
                            finish = {
                                if (otpType == FORGOT_PASSWORD) {
                                    ViewModelPrefs.Onboarding.resetPasswordPrefs = KmmResetPasswordViewModel.Prefs(
                                                    requestId = prefs?.otpInfo?.requestId,
                                                    otp = otp)
                                    sendEvent(KmmOtpFlow.GoToResetPassword)
                                } else {
                                    // Routing depends on the user stored in UserPrefs: a null user
                                    // or an empty address list goes to address selection through
                                    // goToAddAddress, which also fires the analytics event.
                                    val user = UserPrefs.getUser()

                                    //Check for saved addresses
                                    if (user?.userAddressList.isNullOrEmpty()) {
                                        goToAddAddress()
                                    } else {
                                        //Set the default delivery preferences
                                        setDefaultDeliveryPreferences()

                                        // Onboarding prefs are cleared only on the home path; the
                                        // address path leaves them in place.
                                        ViewModelPrefs.Onboarding.clear()
                                        sendEvent(KmmOtpFlow.GoToHome)
                                    }
                                }
                            })
                },
                errorBlock = { error ->
                    //Error
                    showLoader(false)
                    updateState { it?.copy(buttonEnabled = isButtonEnabled()) }
                    if (error.errorModel?.code?.contains("OTP0002") == true) {
                        // OTP0002 is matched as a substring of the error code and shown inline
                        // under the input instead of through showError.
                        updateState { it?.copy(otpError = otpErrorText) }
                    } else {
                        // Any other failure goes through showError and clears a stale inline
                        // error.
                        showError(error)
                        updateState { it?.copy(otpError = null) }
                    }
                })
    }

    private fun verifyLoginWithPhoneOrCard(otp: String?) {
        showLoader(true)

        updateState { it?.copy(otpError = null, buttonEnabled = false) }

        // Kritikos login verification of type LOGIN, with the stored otpInfo requestId as the
        // verificationToken. On success it saves the guest flag, user and token. Existing delivery
        // preferences keep their fields, and only postalCode is replaced by the first address's
        // code, which may be null. Without existing preferences, new ones are built from that
        // first address with the NORMAL service.
        kritikosAuthRepo.verifyOtp(
                verificationToken = prefs?.otpInfo?.requestId,
                otp = otp,
                type = KritikosOtpVerificationType.LOGIN,
                completionBlock = {
                    //Success
                    UserPrefs.setGuest(false)
                    UserPrefs.setUser(it.user)
                    UserPrefs.setToken(it.user?.token)

                    //Save default delivery preferences
                    UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(
                                    postalCode = it.user?.userAddressList?.getOrNull(0)?.postalCode
                            ) ?: DeliveryPreferencesModel(
                                    selectedDeliveryAddress = it.user?.userAddressList?.getOrNull(0),
                                    postalCode = it.user?.userAddressList?.getOrNull(0)?.postalCode,
                                    selectedDeliveryService = RemoteConfig.DeliveryServiceType.NORMAL,
                                    null,
                                    null)

                    showLoader(false)

                    //Firebase event
                    when (otpType) {
                        LOGIN_WITH_PHONE -> KmmCommunication.firebase?.sendEvent(
                                event = "PHONE_LOGIN_SUCCESS")
                        LOGIN_WITH_CARD -> KmmCommunication.firebase?.sendEvent(
                                event = "CARD_LOGIN_SUCCESS")
                        else -> {}
                    }

                    //Add address if we dont have one
                    if (it.user?.userAddressList?.getOrNull(0) == null) {
                        // A user without a first address must choose one; otherwise onboarding
                        // prefs are cleared and home opens.
                        sendEvent(KmmOtpFlow.GoToChooseAddress)
                    } else {
                        ViewModelPrefs.Onboarding.clear()
                        sendEvent(KmmOtpFlow.GoToHome)
                    }
                },
                errorBlock = { error ->
                    //Error
                    showLoader(false)

                    updateState {
                        it?.copy(buttonEnabled = isButtonEnabled())
                    }

                    if (error.errorModel?.code?.contains("AUTHVER002") != true) {
                        // AUTHVER002, matched as a substring, marks a wrong code and is shown only
                        // inline; every other error goes through showError and clears the inline
                        // text.
                        showError(error)
                    }

                    if (error.errorModel?.code?.contains("AUTHVER002") == true) {
                        updateState {
                            it?.copy(otpError = otpErrorText)
                        }
                    } else {
                        updateState {
                            it?.copy(otpError = null)
                        }
                    }
                })
    }

    private fun verifyRegistration(otp: String?) {
        showLoader(true)

        updateState { it?.copy(otpError = null, buttonEnabled = false) }

        // Uses the same token handling as the login verification but with type REGISTRATION.
        // Success always leads to address selection because no saved address is checked, and
        // errors never set the inline OTP text.
        kritikosAuthRepo.verifyOtp(
                verificationToken = prefs?.otpInfo?.requestId,
                otp = otp,
                type = KritikosOtpVerificationType.REGISTRATION,
                completionBlock = {
                    //Success
                    UserPrefs.setGuest(false)
                    UserPrefs.setUser(it.user)
                    UserPrefs.setToken(it.user?.token)

                    showLoader(false)

                    //Firebase event
                    KmmCommunication.firebase?.sendEvent(event = "USER_REGISTER")

                    //Add address is mandatory here
                    sendEvent(KmmOtpFlow.GoToChooseAddress)
                },
                errorBlock = { error ->
                    //Error
                    showLoader(false)
                    updateState { it?.copy(buttonEnabled = isButtonEnabled()) }
                    showError(error)
                })
    }

    /**
     * Called when the bottom sheet is closed
     */
    override fun bottomSheetClosed() {
        updateState { it?.copy(displayBottomSheet = false) }
    }

    /**
     * Called initially when this viewModel is created. Will initialize the state
     */
    override fun init() {
        updateState {
            // Replaces any previous state instead of copying it. The other updates use it?.copy,
            // which yields null while no state exists, so they depend on init having run.
            KmmOtpState(
                toolbar = getString(MR.strings.otp_toolbar),
                imageResource = when (otpType) {
                    // The illustration is shown only for the three kritikos OTP types, and the
                    // header only when the channel is EMAIL or MOBILE.
                    REGISTER, LOGIN_WITH_PHONE, LOGIN_WITH_CARD -> MR.images.onboarding_illustration
                    else -> null
                },
                header = when (targetType) {
                    OtpCommunicationChannel.EMAIL -> getString(MR.strings.otp_header_email)
                    OtpCommunicationChannel.MOBILE -> getString(MR.strings.otp_header_phone)
                    else -> null
                },
                target = target,
                button = getString(MR.strings.otp_button),
                resend = getString(MR.strings.otp_resend),
                resendDisabled = getString(MR.strings.otp_resend_disabled),
                resendCodeSecs = prefs?.otpInfo?.resendAllowedInSeconds,
                resendButtonEnabled = true,
                snackBarMessage = getString(MR.strings.otp_resend_confirmation),
                displaySnackbar = false,
                buttonEnabled = false,
                displayBottomSheet = false,
                minutesLeftForSessionExpiration = getMinutesLeftForSessionExpiration(),
                bottomSheetCancelable = false)
        }
    }

    /**
     * Should be called when user presses the primary button (send OTP)
     */
    override fun onButtonClicked() {
        // Runs the same length check as typing, so pressing with an incomplete code only refreshes
        // the button state.
        tryToVerifyOTP()
    }

    /**
     * Triggered when user wants to close screen
     */
    override fun onCloseScreen() {
        sendEvent(KmmOtpFlow.CloseScreen)
    }

    /**
     * Should be called when OTP resend has been triggered successfully
     */
    override fun onOtpResend() {
        // Turns off the clearOtpInput flag that resend sets to true.
        updateState { it?.copy(clearOtpInput = false) }
    }

    /**
     * Should be called when OTP digits change
     */
    override fun otpChanged(otp: String?) {
        // Stores the code first, because tryToVerifyOTP reads this field for both the length check
        // and the verify call.
        this.otp = otp
        tryToVerifyOTP()
    }

    /**
     * Should be called when user presses the resend code button
     */
    override fun resend() {
        showLoader(true)
        // Clears the input and inline error and disables the button before the request; a
        // successful response sets resendButtonEnabled to true and restarts the countdown.
        updateState { it?.copy(clearOtpInput = true, otpError = null, buttonEnabled = false) }

        when (otpType) {
            REGISTER -> {
                // REGISTER resends by repeating the stored kritikos registration request, or an
                // empty request when none was saved.
                kritikosAuthRepo.register(
                        request = prefs?.resendData?.kritikosRegisterRequest
                                ?: ApiKritikosRegisterRequest(),
                        completionBlock = {
                            handleResendOtpSuccess(it)
                        }, errorBlock = {
                    handleResendOtpFail(it)
                })
            }
            LOGIN_WITH_PHONE -> {
                // Phone and card logins resend by logging in again with the stored
                // kritikosLoginTarget and the matching KritikosLoginType.
                kritikosAuthRepo.login(
                        type = KritikosLoginType.PHONE,
                        phoneOrCard = prefs?.resendData?.kritikosLoginTarget,
                        completionBlock = {
                            handleResendOtpSuccess(it)
                        }, errorBlock = {
                    handleResendOtpFail(it)
                })
            }
            LOGIN_WITH_CARD -> {
                kritikosAuthRepo.login(
                        type = KritikosLoginType.CARD,
                        phoneOrCard = prefs?.resendData?.kritikosLoginTarget,
                        completionBlock = {
                            handleResendOtpSuccess(it)
                        }, errorBlock = {
                    handleResendOtpFail(it)
                })
            }
            else -> {
                // Forgot password resends under RESET_PASSWORD and every other type under VERIFY,
                // both with the current requestId.
                val ovc = if (otpType == FORGOT_PASSWORD) {
                    OtpVerificationCase.RESET_PASSWORD
                } else {
                    OtpVerificationCase.VERIFY
                }

                authRepo.auth(
                        case = AuthCase.ResendOtp(
                                requestId = prefs?.otpInfo?.requestId, verificationCase = ovc),
                        completionBlock = {
                            //Success
                            handleResendOtpSuccess(it)
                        },
                        errorBlock = {
                            //Error
                            handleResendOtpFail(it)
                        })
            }
        }
    }

    /**
     * Called when the resend timer has been restarted
     */
    override fun resendTimerRestarted() {
        // Disables resend once the timer restarts; a successful resend response enables it again.
        updateState {
            it?.copy(resendButtonEnabled = false)
        }
    }

    /**
     * Callback when session has expired
     */
    override fun sessionExpired() {
        // Only the two password registration types go to login with the matching LoginType.
        // Password logins, external login, forgot password and complete profile close the screen
        // instead. The remaining types, including null, do nothing beyond this log line.
        println("OTP session has expired! Redirecting user to login screen")
        val loginType = when (otpType) {
            REGISTER_WITH_EMAIL_AND_PASSWORD -> KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD
            REGISTER_WITH_PHONE_AND_PASSWORD -> KmmLoginViewModel.Prefs.LoginType.PHONE_AND_PASSWORD
            LOGIN_WITH_EMAIL_AND_PASSWORD,
            LOGIN_WITH_PHONE_AND_PASSWORD,
            EXTERNAL_LOGIN,
            FORGOT_PASSWORD,
            COMPLETE_PROFILE -> {
                sendEvent(KmmOtpFlow.CloseScreen)
                null
            }
            else -> null
        }

        if (loginType == null) {
            return
        }

        ViewModelPrefs.Onboarding.loginPrefs = KmmLoginViewModel.Prefs(loginType = loginType)
        sendEvent(KmmOtpFlow.GoToLogin)
    }

    /**
     * Callback for when session about to expire
     */
    override fun sessionWillExpire() {
        // Shares the same bottom sheet with toolbarTimerClicked.
        displaySessionWillExpireBottomSheet()
    }

    /**
     * Called when a snackbar is dismissed
     */
    override fun snackBarClosed() {
        updateState { it?.copy(displaySnackbar = false) }
    }

    /**
     * Called when timer that displays the remaining OTP time is pressed
     */
    override fun toolbarTimerClicked() {
        displaySessionWillExpireBottomSheet()
    }

    /**
     * Holds which flow the screen serves, the server OTP info read for requestId, expiry and
     * resend seconds, and the data used to repeat the original request on resend.
     */
    @Serializable
    data class Prefs(
        var otpType: OtpType? = null,
        var otpInfo: AuthResponse.OtpInfo? = null,
        var resendData: ResendData? = null
    ): BaseViewModelPrefs {
        /**
         * Selects the verification route, resend route, analytics event, illustration and
         * session-expiry handling throughout the view model.
         */
        enum class OtpType {
            REGISTER,
            LOGIN_WITH_PHONE,
            LOGIN_WITH_CARD,
            REGISTER_WITH_PHONE_AND_PASSWORD,
            REGISTER_WITH_EMAIL_AND_PASSWORD,
            LOGIN_WITH_PHONE_AND_PASSWORD,
            LOGIN_WITH_EMAIL_AND_PASSWORD,
            EXTERNAL_LOGIN,
            FORGOT_PASSWORD,
            COMPLETE_PROFILE
        }

        /**
         * Inputs for repeating the original request; resend reads kritikosLoginTarget and
         * kritikosRegisterRequest, and the pair and triple fields default to null-filled values.
         */
        @Serializable
        data class ResendData(
            var credentials: Pair<String?, String?> = Pair(null, null),
            var externalLogin: Triple<ExternalLoginType, ExternalLoginProvider, String?> = Triple(ExternalLoginType.ACCESS_TOKEN, ExternalLoginProvider.CUSTOM, null),
            var completeProfile: Pair<String?, UserModelV3?> = Pair(null, null),
            var changePassword: Pair<String?, String?> = Pair(null, null),
            var kritikosLoginTarget: String? = null,
            var kritikosRegisterRequest: ApiKritikosRegisterRequest? = null,
        )

        override fun clear() {
            /**
             * Clearing removes the whole otp prefs from ViewModelPrefs.Onboarding instead of
             * resetting individual fields.
             */
            ViewModelPrefs.Onboarding.setOtpPrefs(null)
        }
    }
}
