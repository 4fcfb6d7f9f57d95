/*
 * Drives the login screen in three modes, chosen by the shared login prefs: email with password,
 * phone with password, and phone-or-card login with a one-time code. Input callbacks store the
 * typed values in private fields and re-run the enable check, which mirrors its result into state.
 * The login button then dispatches by mode, either to the credentials repository or to the
 * card/phone repository. Results leave as flow events. Whatever the next screen needs is first
 * written into a shared ViewModelPrefs.Onboarding slot (OTP, complete-profile, register,
 * forgot-password, external-login), and only then is the event sent.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.login

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthApiConstants
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.apiServices.auth.kritikos.KmmAuthKritikosRepository
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.KritikosLoginType
import gr.valdato.kmmsharedmodule.enums.OtpCommunicationChannel
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.KmmRegisterViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildExternalLoginOptions
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.containsOnlyNumbers
import gr.valdato.kmmsharedmodule.utils.isValidMobilePhoneNumber
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences
import kotlinx.serialization.Serializable

private const val USRINT063 = "USRINT063"

class KmmLoginViewModel(
    override var prefs: Prefs? = ViewModelPrefs.Onboarding.loginPrefs,
    var authRepo: KmmAuthRepository = KmmAuthRepository(),
    var kritikosAuthRepo: KmmAuthKritikosRepository = KmmAuthKritikosRepository(),
) :
    KmmBaseViewModel<KmmLoginViewModel.Prefs, KmmLoginState, KmmLoginFlow>(),
    KmmLoginIntents {
    /**
     * Fixed at construction from the prefs. returnedFromCardScanner swaps prefs later but never
     * touches this, so the mode stays the same for the view model's whole life.
     */
    private val loginType: Prefs.LoginType? = prefs?.loginType
    /**
     * Both input fields start from the same prefs value, because Prefs.emailOrPhone just returns
     * phoneOrCardNumber. A null prefs leaves both null.
     */
    private var phoneOrCardId: String? = prefs?.emailOrPhone
    private var emailOrPhone: String? = prefs?.emailOrPhone
    /**
     * The password is held only here and is never copied into the state.
     */
    private var password: String? = null
    /**
     * Cached result of the last enable check, returned by isButtonEnabled(). It stays false until
     * a change callback runs the check, or init does so in phone-or-card mode.
     */
    private var buttonEnabled: Boolean = false

    /**
     * Built once when the view model is created. init only puts it into state for the two password
     * modes.
     */
    private val externalLoginOptions = buildExternalLoginOptions()

    /** ### VARIOUS Functions ### */
    private fun checkIfHasToEnableButton() {
        // Rules per mode: a valid email plus a non-empty password, a valid mobile number plus a
        // non-empty password, or the phone-or-card branch below. A null mode always gives false.
        val enable = when (loginType) {
            Prefs.LoginType.EMAIL_AND_PASSWORD -> emailOrPhone.isEmailValid() && !password.isNullOrEmpty()

            // The == true comparison turns a null input into false instead of a null Boolean.
            Prefs.LoginType.PHONE_AND_PASSWORD -> emailOrPhone?.isValidMobilePhoneNumber(true) == true && !password.isNullOrEmpty()

            // Any non-empty value enables the button, whatever its format. A null value gives
            // false through the safe call. The card-or-phone decision is made only at click time,
            // in loginWithPhoneOrCard.
            Prefs.LoginType.PHONE_OR_CARD -> if (phoneOrCardId.isNullOrEmpty()) {
                phoneOrCardId?.isValidMobilePhoneNumber() == true
            } else true

            else -> false
        }
        // Kept in a field for isButtonEnabled() and pushed into state, so the state's
        // isButtonEnabled matches it.
        buttonEnabled = enable
        updateState { it?.copy(isButtonEnabled = enable) }
    }

    /**
     * Sends the typed identifier and password to authRepo. The loader is shown before the call and
     * hidden in both callbacks. On success the response goes to configureFlow, together with an
     * OTP type and resend data built from this identifier and password.
     */
    private fun loginWithCredentials(
        emailOrPhone: String?,
        password: String?,
    ) {
        showLoader(true)

        authRepo.auth(
            case = AuthCase.LoginWithCredentials(emailOrPhone, password),
            completionBlock = { authResponse: AuthResponse ->
                showLoader(false)
                val userAuthType = when {
                    // Email vs phone is decided again from the submitted value, not from
                    // loginType. Anything that fails the email check counts as phone, for both the
                    // auth type and the OTP type below.
                    emailOrPhone.isEmailValid() -> UserAuthType.EMAIL_AND_PASSWORD
                    else -> UserAuthType.PHONE_AND_PASSWORD
                }

                val otpType = when {
                    emailOrPhone.isEmailValid() -> KmmOtpViewModel.Prefs.OtpType.LOGIN_WITH_EMAIL_AND_PASSWORD
                    else -> KmmOtpViewModel.Prefs.OtpType.LOGIN_WITH_PHONE_AND_PASSWORD
                }

                var otpResendData: KmmOtpViewModel.Prefs.ResendData? = KmmOtpViewModel.Prefs.ResendData(
                    Pair(emailOrPhone, password)
                )

                configureFlow(
                    userAuthType,
                    authResponse,
                    otpType,
                    otpResendData,
                )
            },
            errorBlock = { error: KmmErrorWrapperModel ->
                showLoader(false)
                showError(error)
            },
        )
    }

    /**
     * Card login through kritikosAuthRepo. On success the OTP prefs are filled before GoToOtp is
     * sent: the code target is the mobile number from the response, resend waits 60 seconds, and
     * the card id is kept as the resend target.
     */
    private fun loginWithCard(cardId: String) {
        showLoader(true)

        kritikosAuthRepo.login(
            type = KritikosLoginType.CARD,
            phoneOrCard = cardId,
            completionBlock = { loginResponse ->
                ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                    otpType = KmmOtpViewModel.Prefs.OtpType.LOGIN_WITH_CARD,
                    otpInfo = AuthResponse.OtpInfo(
                        requestId = loginResponse.verificationToken,
                        expiresAt = null,
                        otpSend = AuthResponse.OtpSend(
                            communicationChannel = OtpCommunicationChannel.MOBILE,
                            target = loginResponse.mobile
                        ),
                        resendAllowedInSeconds = 60
                    ),
                    resendData = KmmOtpViewModel.Prefs.ResendData(
                        kritikosLoginTarget = cardId,
                    )
                )
                showLoader(false)
                sendEvent(KmmLoginFlow.GoToOtp)
            },
            errorBlock = { error ->
                showLoader(false)
                // in this case we need this specific flow
                if (error.errorModel?.code?.contains("USRINT063") == true) {
                    // An error code containing USRINT063 leads to a card-not-found dialog that
                    // offers registration with this card id. A missing remote text becomes an
                    // empty message.
                    val wrongPhoneNoText = AppPrefs.remoteConfig?.cardNotFound ?: ""
                    val wrongPhoneYesText = getString(MR.strings.guest_user_must_register_button_text)
                    sendEvent(
                        KmmLoginFlow.CardNotFoundError(
                            message = wrongPhoneNoText,
                            button = wrongPhoneYesText,
                            cardId = cardId
                        )
                    )
                } else {
                    // Any other failure goes to the shared error display.
                    showError(error)
                }
            }
        )
    }

    /**
     * Same shape as loginWithCard, with two differences: the code target is the phone as typed
     * rather than a value from the response, and the OTP type is LOGIN_WITH_PHONE.
     */
    private fun loginWithPhone(phone: String) {
        showLoader(true)

        kritikosAuthRepo.login(
            type = KritikosLoginType.PHONE,
            phoneOrCard = phone,
            completionBlock = { loginResponse ->
                ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                    otpType = KmmOtpViewModel.Prefs.OtpType.LOGIN_WITH_PHONE,
                    otpInfo = AuthResponse.OtpInfo(
                        requestId = loginResponse.verificationToken,
                        expiresAt = null,
                        otpSend = AuthResponse.OtpSend(
                            communicationChannel = OtpCommunicationChannel.MOBILE,
                            target = phone
                        ),
                        resendAllowedInSeconds = 60
                    ),
                    resendData = KmmOtpViewModel.Prefs.ResendData(
                        kritikosLoginTarget = phone,
                    )
                )
                showLoader(false)
                sendEvent(KmmLoginFlow.GoToOtp)
            },
            errorBlock = { error ->
                showLoader(false)
                // in this case we need this specific flow
                if (RemoteConfig.ErrorsEnum.isPhoneWrong(error.errorModel?.code)) {
                    // Codes recognised by RemoteConfig.ErrorsEnum.isPhoneWrong get a yes/no
                    // dialog. Title and button texts fall back to empty strings before
                    // getKmmString, while the message is passed as is and may be null.
                    val wrongPhoneTitle = (AppPrefs.remoteConfig?.wrongPhoneTitle ?: "").getKmmString()
                    val wrongPhoneText = AppPrefs.remoteConfig?.wrongPhoneText
                    val wrongPhoneYesText = (AppPrefs.remoteConfig?.wrongPhoneYesText ?: "").getKmmString()
                    val wrongPhoneNoText = (AppPrefs.remoteConfig?.wrongPhoneNoText ?: "").getKmmString()

                    sendEvent(
                        KmmLoginFlow.WrongPhoneError(
                            title = wrongPhoneTitle,
                            message = wrongPhoneText,
                            yesText = wrongPhoneYesText,
                            noText = wrongPhoneNoText,
                        )
                    )
                } else {
                    // Any other failure goes to the shared error display.
                    showError(error)
                }

            }
        )
    }

    /**
     * Picks card or phone login from the shape of the input: 12 or 13 characters, digits only and
     * no 0030 or 69 prefix means card. For example, 123456789012 logs in as a card, and
     * 1234567890123 logs in as card 123456789012. 6912345678 goes to phone login, and so does
     * 0030691234567 despite its 13 digits.
     */
    private fun loginWithPhoneOrCard(phoneOrCardId: String?) {
        // Null or empty input returns with no loader and no event, so the click has no effect.
        if (phoneOrCardId.isNullOrEmpty()) return
        val hasToUseCard = phoneOrCardId.length.let { it == KRITIKOS_CARD_ID_ERROR_LENGTH || it == KRITIKOS_CARD_ID_PROPER_LENGTH } &&
                phoneOrCardId.containsOnlyNumbers() &&
                !phoneOrCardId.startsWith("003069") &&
                !phoneOrCardId.startsWith("0030") &&
                !phoneOrCardId.startsWith("69")

        if (hasToUseCard) {
            var cardId = phoneOrCardId
            // A 13-digit value is treated as a 12-digit card id plus one trailing digit, which is
            // cut off here.
            if (cardId.length == KRITIKOS_CARD_ID_ERROR_LENGTH) {
                cardId = cardId.substring(0, cardId.length - 1) // remove the last digit
            }
            loginWithCard(cardId = cardId)
        } else {
            // Anything that fails the card test is sent to phone login unchanged.
            loginWithPhone(phone = phoneOrCardId)
        }
    }

    /**
     * Hands a successful auth response to the configureFlow extension, which picks one of three
     * callbacks. Each callback writes the next screen's prefs before sending its event.
     * userAuthType is null when an external provider has no mapping.
     */
    private fun configureFlow(
        userAuthType: UserAuthType?,
        authResponse: AuthResponse,
        otpType: KmmOtpViewModel.Prefs.OtpType,
        otpResendData: KmmOtpViewModel.Prefs.ResendData?,
    ) {
        authResponse.configureFlow(
            userAuthType = userAuthType,
            goToOtpScreen = { otpInfo ->
                ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                    otpType = otpType,
                    otpInfo = otpInfo,
                    resendData = otpResendData
                )
                sendEvent(KmmLoginFlow.GoToOtp)
            },
            goToCompleteProfile = { token ->
                ViewModelPrefs.Onboarding.completeProfilePrefs = KmmCompleteProfileViewModel.Prefs(
                    completeProfileRequestId = token,
                    ongoingFlow = false,
                )
                sendEvent(KmmLoginFlow.GoToCompleteProfile)
            },
            finish = {
                if (UserPrefs.user?.userAddressList.isNullOrEmpty()) {
                    // A current user with no saved addresses, or no user at all, is sent to add an
                    // address first.
                    sendEvent(KmmLoginFlow.GoToAddAddress)
                } else {
                    // Delivery defaults are set before the home event is sent.
                    setDefaultDeliveryPreferences()
                    sendEvent(KmmLoginFlow.GoToHome)
                }
            }
        )
    }

    /** ### OVERRIDES ### */
    override fun init() {
        // Builds the first state for each mode. The password modes get an info line,
        // forgot-password text and external login options. Phone-or-card gets an illustration and
        // header instead. A null mode gets an empty state. The button always starts disabled.
        when (loginType) {
            Prefs.LoginType.EMAIL_AND_PASSWORD, Prefs.LoginType.PHONE_AND_PASSWORD -> {
                updateState {
                    KmmLoginState(
                        title = AppPrefs.remoteConfig?.loginTitle,
                        info = when (loginType) {
                            Prefs.LoginType.EMAIL_AND_PASSWORD -> getString(MR.strings.onboarding_login_email_info)
                            Prefs.LoginType.PHONE_AND_PASSWORD -> getString(MR.strings.onboarding_login_phone_info)
                            else -> null
                        },
                        forgotPassword = getString(MR.strings.forgot_password_text),
                        buttonText = AppPrefs.remoteConfig?.loginButtonText,
                        externalLoginOptions = externalLoginOptions,
                        loginType = loginType,
                        isButtonEnabled = false,
                        emailOrPhone = emailOrPhone,
                    )
                }
            }
            Prefs.LoginType.PHONE_OR_CARD -> {
                updateState {
                    KmmLoginState(
                        title = AppPrefs.remoteConfig?.loginTitle,
                        imageResource = MR.images.onboarding_illustration,
                        header = AppPrefs.remoteConfig?.loginHeader,
                        buttonText = AppPrefs.remoteConfig?.loginButtonText,
                        loginType = loginType,
                        isButtonEnabled = false,
                        phoneOrCardId = phoneOrCardId
                    )
                }
                // The phone-or-card value may be prefilled from prefs, so the check runs at once.
                // The password modes wait for the first input change instead.
                checkIfHasToEnableButton()
            }
            else -> {
                updateState { KmmLoginState() }
            }
        }
    }

    /**
     * Returns the cached flag from the last checkIfHasToEnableButton, not the state's copy.
     */
    override fun isButtonEnabled(): Boolean = buttonEnabled

    /**
     * Dispatches by mode without consulting buttonEnabled itself. A null mode does nothing.
     */
    override fun loginButtonClicked() {
        when (loginType) {
            Prefs.LoginType.EMAIL_AND_PASSWORD, Prefs.LoginType.PHONE_AND_PASSWORD -> loginWithCredentials(
                emailOrPhone,
                password
            )

            Prefs.LoginType.PHONE_OR_CARD -> {
                loginWithPhoneOrCard(phoneOrCardId)
            }

            else -> {}
        }
    }

    override fun loginButtonClicked(provider: ExternalLoginUIOption.Provider) {
        // On Android, Google and Facebook sign in natively through the platform layer. Apple goes
        // through the external-login screen instead, and that screen's prefs are written first. On
        // iOS every provider is native.
        when (Platform().platformType) {
            PlatformType.Android -> {
                when (provider) {
                    ExternalLoginUIOption.Provider.GOOGLE,
                    ExternalLoginUIOption.Provider.FACEBOOK,
                    -> {
                        sendEvent(KmmLoginFlow.PerformNativeExternalLogin(provider = provider))
                    }

                    ExternalLoginUIOption.Provider.APPLE -> {
                        ViewModelPrefs.Onboarding.externalLoginPrefs = KmmExternalLoginViewModel.Prefs(
                            provider = ExternalLoginProvider.APPLE,
                            action = KmmAuthApiConstants.ExternalLoginAction.LOGIN
                        )
                        sendEvent(KmmLoginFlow.GoToExternalLogin)
                    }
                }
            }

            PlatformType.Ios -> {
                sendEvent(KmmLoginFlow.PerformNativeExternalLogin(provider = provider))
            }
        }
    }

    override fun nativeExternalLogin(
        provider: ExternalLoginUIOption.Provider,
        accessTokenOrCode: String?,
    ) {
        showLoader(true)
        // Google is paired with a code type, while Facebook and Apple are paired with an
        // access-token type. The type marks which of the two accessTokenOrCode holds.
        val (providerEnum, type) = when (provider) {
            ExternalLoginUIOption.Provider.GOOGLE -> Pair(ExternalLoginProvider.GOOGLE, ExternalLoginType.CODE)
            ExternalLoginUIOption.Provider.FACEBOOK -> Pair(ExternalLoginProvider.FACEBOOK, ExternalLoginType.ACCESS_TOKEN)
            ExternalLoginUIOption.Provider.APPLE -> Pair(ExternalLoginProvider.APPLE, ExternalLoginType.ACCESS_TOKEN)
        }

        // The loader is hidden in both callbacks. On success, the resend data carries the type,
        // provider and token of this call, and the OTP type is EXTERNAL_LOGIN.
        authRepo.auth(
            case = AuthCase.ExternalLogin(
                type = type,
                provider = providerEnum,
                accessTokenOrCode = accessTokenOrCode,
            ),
            completionBlock = { authResponse ->
                showLoader(false)
                val userAuthType = when (providerEnum) {
                    ExternalLoginProvider.FACEBOOK -> UserAuthType.FACEBOOK
                    ExternalLoginProvider.GOOGLE -> UserAuthType.GOOGLE
                    ExternalLoginProvider.APPLE -> UserAuthType.APPLE
                    else -> null
                }

                val otpResendData = KmmOtpViewModel.Prefs.ResendData(
                    externalLogin = Triple(type, providerEnum, accessTokenOrCode)
                )

                configureFlow(
                    userAuthType,
                    authResponse,
                    KmmOtpViewModel.Prefs.OtpType.EXTERNAL_LOGIN,
                    otpResendData,
                )
            },
            errorBlock = { error ->
                showLoader(false)
                showError(error)
            },
        )
    }

    /**
     * Stores the value and re-runs the enable check. The typed password is not written into state.
     */
    override fun passwordChanged(password: String?) {
        this.password = password
        checkIfHasToEnableButton()
    }

    /**
     * Stores the value and re-runs the enable check. The state's emailOrPhone keeps its value from
     * init.
     */
    override fun emailOrPhoneChanged(emailOrPhone: String?) {
        this.emailOrPhone = emailOrPhone
        checkIfHasToEnableButton()
    }

    /**
     * Unlike the other input callbacks, this also writes the value into state. That way input from
     * outside the text field, such as the scanner result in returnedFromCardScanner, reaches the
     * state.
     */
    override fun phoneOrCardChanged(phoneOrCardId: String?) {
        updateState { it?.copy(phoneOrCardId = phoneOrCardId) }
        this.phoneOrCardId = phoneOrCardId
        checkIfHasToEnableButton()
    }

    /**
     * Only the password modes offer forgot password, and the typed identifier is passed on as a
     * prefill. Phone-or-card mode does nothing here.
     */
    override fun forgotPasswordClicked() {
        val inputType = when (loginType) {
            Prefs.LoginType.EMAIL_AND_PASSWORD -> KmmForgotPasswordViewModel.Prefs.InputType.EMAIL
            Prefs.LoginType.PHONE_AND_PASSWORD -> KmmForgotPasswordViewModel.Prefs.InputType.PHONE
            else -> null
        }
        inputType?.let {
            ViewModelPrefs.Onboarding.forgotPasswordPrefs = KmmForgotPasswordViewModel.Prefs(
                inputType = it,
                phoneOrEmail = emailOrPhone,
            )
            sendEvent(KmmLoginFlow.GoToForgotPassword)
        }
    }

    override fun onScreenClose() {
        sendEvent(KmmLoginFlow.CloseScreen)
    }

    override fun cardIconClicked() {
        sendEvent(KmmLoginFlow.GoToCardScanner)
    }

    /**
     * Re-reads the shared login prefs and feeds cardIdForLogin through phoneOrCardChanged, so the
     * state, the field and the button flag all update. loginType is not re-read.
     */
    override fun returnedFromCardScanner() {
        prefs = ViewModelPrefs.Onboarding.loginPrefs
        phoneOrCardChanged(prefs?.cardIdForLogin)
    }

    /**
     * Yes on the wrong-phone dialog starts registration from the user-details step. No continues
     * as guest.
     */
    override fun wrongPhoneErrorClickedYES() {
        ViewModelPrefs.Onboarding.registerPrefs = KmmRegisterViewModel.Prefs(
            registrationType = KmmRegisterViewModel.Prefs.RegistrationType.USER_DETAILS,
        )
        sendEvent(KmmLoginFlow.GoToRegister)
    }

    override fun wrongPhoneErrorClickedNO() {
        sendEvent(KmmLoginFlow.GoAsGuest)
    }

    /**
     * The register prefs carry the card that was not found, so registration starts with that card
     * id.
     */
    override fun cardNotFoundErrorClickedOk(cardId: String?) {
        ViewModelPrefs.Onboarding.registerPrefs = KmmRegisterViewModel.Prefs(
            registrationType = KmmRegisterViewModel.Prefs.RegistrationType.USER_DETAILS,
            cardIdForRegistration = cardId
        )
        sendEvent(KmmLoginFlow.GoToRegister)
    }

    private companion object {
        /**
         * A 13-digit card input is cut to 12 digits in loginWithPhoneOrCard.
         */
        const val KRITIKOS_CARD_ID_ERROR_LENGTH = 13 // 12 + 1
        const val KRITIKOS_CARD_ID_PROPER_LENGTH = 12
    }

    /**
     * Serializable input for this screen, kept in ViewModelPrefs.Onboarding.loginPrefs and read at
     * construction. cardIdForLogin is read again after the card scanner.
     */
    @Serializable
    data class Prefs(
        var loginType: LoginType? = null,
        var phoneOrCardNumber: String? = null,
        var cardIdForLogin: String? = null,
    ) : BaseViewModelPrefs {
        /**
         * Alias of phoneOrCardNumber. The view model seeds both of its input fields from it.
         */
        val emailOrPhone get() = phoneOrCardNumber

        @Serializable
        enum class LoginType {
            EMAIL_AND_PASSWORD,
            PHONE_AND_PASSWORD,
            PHONE_OR_CARD,
        }

        /**
         * Clears the shared slot, not the fields of this instance.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.loginPrefs = null
        }
    }
}
