/*
 * Drives the registration screen: it keeps the typed field values, turns each change into
 * per-field errors and the register button's enabled flag, and sends the chosen request. The
 * registration type, read from prefs at construction, decides which fields count, which request is
 * sent and how login is prefilled. Credential and external-provider requests go to authRepo and
 * user-details requests to kritikosAuthRepo. On success the next screen's prefs are written into
 * ViewModelPrefs.Onboarding before a KmmRegisterFlow event is emitted, so the target can read
 * them. init must run before any field change, because the validators copy the current state.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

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
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.ExternalLoginType
import gr.valdato.kmmsharedmodule.enums.OtpCommunicationChannel
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.buildExternalRegisterOptions
import gr.valdato.kmmsharedmodule.utils.getPasswordValidations
import gr.valdato.kmmsharedmodule.utils.isValidMobilePhoneNumber
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid
import gr.valdato.kmmsharedmodule.utils.containOnlyCharacters
import gr.valdato.kmmsharedmodule.utils.lessThan
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences
import kotlinx.serialization.Serializable

private const val AUTH0007 = "AUTH0007"

private const val USRINT035 = "USRINT035"

/**
 * prefs defaults to the shared register prefs and may be null, which leaves registrationType null.
 * Both repositories are public vars with default instances, so they can be replaced after
 * construction.
 */
class KmmRegisterViewModel(
    override val prefs: Prefs? = ViewModelPrefs.Onboarding.registerPrefs,
    var authRepo: KmmAuthRepository = KmmAuthRepository(),
    var kritikosAuthRepo: KmmAuthKritikosRepository = KmmAuthKritikosRepository()
) : KmmBaseViewModel<KmmRegisterViewModel.Prefs, KmmRegisterState, KmmRegisterFlow>(), KmmRegisterIntents {

    /**
     * These are the latest raw values from onFieldChanged. Each validator stores its value before
     * recomputing state, and the request builders read these fields directly, so a field never
     * edited stays null.
     */
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var password: String? = null
    private var phoneNumber: String? = null
    /**
     * Read once at construction, so later writes to the shared prefs do not change it. Every when
     * on it treats null as no mode: default state, disabled button, and no-op actions.
     */
    private val registrationType: Prefs.RegistrationType? = prefs?.registrationType
    /**
     * Built once per instance; init passes it to the state only in the two credential modes.
     */
    private val externalRegisterOptions: ArrayList<ExternalLoginUIOption> =
        buildExternalRegisterOptions()

    /**
     * Adapter over AuthResponse.configureFlow that supplies the three destinations it may call.
     * otpType and otpResendData are used only on the OTP path, where they go into the OTP screen's
     * prefs.
     */
    private fun configureFlow(
        userAuthType: UserAuthType?,
        authResponse: AuthResponse,
        otpType: KmmOtpViewModel.Prefs.OtpType,
        otpResendData: KmmOtpViewModel.Prefs.ResendData?
    ){
        // Each callback writes its prefs before sendEvent, so the screen opened by the event finds
        // them. The OTP path also sets the complete-profile prefs to ongoingFlow = true with no
        // request id.
        authResponse.configureFlow(
            userAuthType = userAuthType,
            goToOtpScreen = {otpInfo ->
                ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                        otpType = otpType,
                        otpInfo = otpInfo,
                        resendData = otpResendData
                    )

                ViewModelPrefs.Onboarding.completeProfilePrefs = KmmCompleteProfileViewModel.Prefs(
                        ongoingFlow = true
                    )

                sendEvent(KmmRegisterFlow.GoToOtp)
            },
            goToCompleteProfile = {completeProfile ->
                ViewModelPrefs.Onboarding.completeProfilePrefs = KmmCompleteProfileViewModel.Prefs(
                        completeProfileRequestId = completeProfile,
                        ongoingFlow = true
                    )

                sendEvent(KmmRegisterFlow.GoToCompleteProfile)
            },
            finish = {
                val user = UserPrefs.getUser()
                if(!user?.userAddressList.isNullOrEmpty()) {
                    // A user with at least one saved address gets default delivery preferences and
                    // goes home. A null user or an empty address list goes to address selection
                    // instead.
                    setDefaultDeliveryPreferences()
                    sendEvent(KmmRegisterFlow.GoToHome)
                }else{
                    sendEvent(KmmRegisterFlow.GoToChooseAddress)
                }
            }
        )
    }

    /**
     * Maps the mode to the password rule list: null gives an empty list, USER_DETAILS gives null
     * because that mode has no password, and the credential modes run the shared rules on the
     * current password. Callers that check the rules treat empty and null alike, but init copies
     * the value into state as is.
     */
    private fun getPasswordValidations(): ArrayList<PasswordValidationUIModel>? {
        return when (registrationType) {
            null -> {
                arrayListOf()
            }

            Prefs.RegistrationType.USER_DETAILS -> {
                null
            }

            Prefs.RegistrationType.EMAIL_AND_PASSWORD,
            Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
                // This resolves to the imported top-level getPasswordValidations, not to this
                // method, because this method takes no argument.
                getPasswordValidations(password)
            }
        }
    }

    /**
     * Handles error for registration
     *
     * Known "already registered" error codes show a dialog that leads to login,
     * any other error is shown as is.
     */
    fun handleRegistrationError(error: KmmErrorWrapperModel) {
        // The loader is hidden first because this is the errorBlock of both register requests.
        showLoader(false)

        // Matching uses contains, so any code that includes either string counts, not only an
        // exact match. A null errorModel or code falls through to showError.
        if(
            error.errorModel?.code?.contains("USRINT035") == true ||
            error.errorModel?.code?.contains("AUTH0007") == true
        ) {
            // A null userMessage becomes an empty string, so the dialog always gets a non-null
            // message.
            sendEvent(
                KmmRegisterFlow
                    .ShowAlreadyRegisteredDialog(
                        message = error.errorModel?.userMessage ?: "",
                        button = getString(MR.strings.guest_user_must_login_button_text)
                    )
            )
        } else {
            showError(error)
        }
    }

    /**
     * Every validator calls this after storing its value, so the result reflects the newest input
     * of all fields, not just the edited one.
     */
    private fun isRegisterButtonEnabled(): Boolean {
        when (registrationType) {
            null -> {
                return false
            }

            Prefs.RegistrationType.USER_DETAILS -> {
                // A name passes when it is non-empty, lessThan(2) is false for its length, and
                // containOnlyCharacters holds. The same three checks produce the messages in
                // validateFirstName and validateLastName.
                val isFirstNameValid = !firstName.isNullOrEmpty()
                        && firstName?.length?.lessThan(2) == false
                        && firstName.containOnlyCharacters()

                val isLastNameValid = !lastName.isNullOrEmpty()
                        && lastName?.length?.lessThan(2) == false
                        && lastName.containOnlyCharacters()

                // Phone checks pass true for the country-code check, the same as
                // validatePhoneNumber.
                val isPhoneValid = phoneNumber?.isValidMobilePhoneNumber(true) == true
                val isEmailValid = email?.isEmailValid() == true

                return isFirstNameValid && isLastNameValid && isPhoneValid && isEmailValid
            }

            Prefs.RegistrationType.EMAIL_AND_PASSWORD -> {
                val isEmailValid = email?.isEmailValid() == true
                // With a non-empty rule list, every rule must be valid. With an empty or null
                // list, takeIf yields null and any non-empty password passes. For example, rules
                // [valid, invalid] give false, while an empty list with password "a" gives true.
                val isPasswordValid =
                    getPasswordValidations()?.takeIf { it.isNotEmpty() }?.all { it.isValid }
                        ?: !password.isNullOrEmpty()

                return isEmailValid && isPasswordValid
            }

            Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
                val isPhoneValid = phoneNumber?.isValidMobilePhoneNumber(true) == true
                val isPasswordValid =
                    getPasswordValidations()?.takeIf { it.isNotEmpty() }?.all { it.isValid }
                        ?: !password.isNullOrEmpty()

                return isPhoneValid && isPasswordValid
            }
        }
    }

    /**
     * Sets the first state for the mode. The validators copy this state, so it must exist before
     * any onFieldChanged call.
     */
    override fun init() {
        when (registrationType) {
            Prefs.RegistrationType.USER_DETAILS -> {
                // User-details mode shows the remote-config header, with no external options and
                // no password rules.
                updateState {
                    KmmRegisterState(
                        screenTitle = AppPrefs.remoteConfig?.registerTitle,
                        header = AppPrefs.remoteConfig?.registerHeader,
                        registerButtonText = getString(MR.strings.continue_button),
                        registrationType = Prefs.RegistrationType.USER_DETAILS,
                        isRegisterButtonEnabled = false,
                        passwordValidations = null
                    )
                }
            }

            Prefs.RegistrationType.EMAIL_AND_PASSWORD, Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
                updateState {
                    // The credential modes pick the info text by mode, offer the external options,
                    // and show the rules evaluated for the still-null password.
                    KmmRegisterState(
                        screenTitle = AppPrefs.remoteConfig?.registerTitle,
                        info = if (registrationType == Prefs.RegistrationType.EMAIL_AND_PASSWORD)
                            getString(MR.strings.onboarding_register_email_info)
                        else
                            getString(MR.strings.onboarding_register_phone_info),
                        registerButtonText = getString(MR.strings.continue_button),
                        registrationType = registrationType,
                        externalRegisterOptions = externalRegisterOptions,
                        isRegisterButtonEnabled = false,
                        passwordValidations = getPasswordValidations()
                    )
                }
            }

            // With no mode the default state is used, which keeps the button disabled.
            null -> {
                updateState {
                    KmmRegisterState()
                }
            }
        }
    }

    /**
     * Receives the platform's result for a provider started by PerformNativeExternalLogin and
     * exchanges it through authRepo.
     */
    override fun nativeExternalLogin(
        provider: ExternalLoginUIOption.Provider,
        accessTokenOrCode: String?
    ) {
        showLoader(true)
        var loginType: ExternalLoginType
        var loginProvider: ExternalLoginProvider

        // Google is sent as CODE, while Facebook and Apple are sent as ACCESS_TOKEN. The type in
        // the AuthCase marks which of the two accessTokenOrCode holds.
        when (provider) {
            ExternalLoginUIOption.Provider.GOOGLE -> {
                loginProvider = ExternalLoginProvider.GOOGLE
                loginType = ExternalLoginType.CODE
            }

            ExternalLoginUIOption.Provider.FACEBOOK -> {
                loginProvider = ExternalLoginProvider.FACEBOOK
                loginType = ExternalLoginType.ACCESS_TOKEN
            }

            ExternalLoginUIOption.Provider.APPLE -> {
                loginProvider = ExternalLoginProvider.APPLE
                loginType = ExternalLoginType.ACCESS_TOKEN
            }
        }

        // Type, provider and token are also packed as a Triple of resend data for the OTP prefs.
        // Errors only hide the loader and call showError, without the already-registered dialog.
        authRepo.auth(
            case = AuthCase.ExternalLogin(
                type = loginType,
                provider = loginProvider,
                accessTokenOrCode = accessTokenOrCode
            ),
            completionBlock = { authResponse ->
                showLoader(false)
                val userAuthType =
                    when(loginProvider) {
                        // Any other ExternalLoginProvider maps to null, but loginProvider is
                        // always one of these three here.
                        ExternalLoginProvider.FACEBOOK -> UserAuthType.FACEBOOK
                        ExternalLoginProvider.GOOGLE -> UserAuthType.GOOGLE
                        ExternalLoginProvider.APPLE -> UserAuthType.APPLE
                        else -> null
                    }
                configureFlow(
                    userAuthType = userAuthType,
                    authResponse = authResponse,
                    otpType = KmmOtpViewModel.Prefs.OtpType.EXTERNAL_LOGIN,
                    otpResendData = KmmOtpViewModel.Prefs.ResendData(
                        externalLogin = Triple(loginType, loginProvider, accessTokenOrCode)
                    )
                )

            },
            errorBlock = { error ->
                showLoader(false)
                showError(error)
            }
        )

    }

    override fun onCloseScreen() {
        sendEvent(KmmRegisterFlow.CloseScreen)
    }

    /**
     * Routes each field to its validator, which stores the value, sets that field's error and
     * recomputes the button flag.
     */
    override fun onFieldChanged(type: KmmRegisterFieldType, value: String?) {
        when (type) {
            KmmRegisterFieldType.FIRST_NAME -> validateFirstName(value)
            KmmRegisterFieldType.LAST_NAME -> validateLastName(value)
            KmmRegisterFieldType.PHONE_NUMBER -> validatePhoneNumber(value)
            KmmRegisterFieldType.EMAIL -> validateEmail(value)
            KmmRegisterFieldType.PASSWORD -> validatePassword(value)
        }
    }

    /**
     * Carries the identifier typed so far to login: the phone in user-details and phone modes, or
     * the email in email mode, always in phoneOrCardNumber. The null branch returns before
     * loginPrefs is assigned, so no prefs are written and no event is sent.
     */
    override fun onGoToLoginClicked() {
        val loginPrefs: KmmLoginViewModel.Prefs

        when (registrationType) {
            null -> {
                return
            }

            Prefs.RegistrationType.USER_DETAILS -> {
                loginPrefs = KmmLoginViewModel.Prefs(
                    loginType = KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD,
                    phoneOrCardNumber = phoneNumber
                )
            }

            Prefs.RegistrationType.EMAIL_AND_PASSWORD -> {
                loginPrefs = KmmLoginViewModel.Prefs(
                    loginType = KmmLoginViewModel.Prefs.LoginType.EMAIL_AND_PASSWORD,
                    phoneOrCardNumber = email
                )
            }

            Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
                loginPrefs = KmmLoginViewModel.Prefs(
                    loginType = KmmLoginViewModel.Prefs.LoginType.PHONE_AND_PASSWORD,
                    phoneOrCardNumber = phoneNumber
                )
            }
        }

        ViewModelPrefs.Onboarding.setLoginPrefs(loginPrefs)
        sendEvent(KmmRegisterFlow.GoToLogin)
    }

    /**
     * Apple on Android goes to the external-login screen, with the REGISTER action set in its
     * prefs. Every other Android provider, and every provider on iOS, asks the platform for a
     * native sign-in, whose result comes back through nativeExternalLogin.
     */
    override fun registerButtonClicked(provider: ExternalLoginUIOption.Provider) {
        when (Platform().platformType) {
            PlatformType.Android -> {
                when(provider) {
                    ExternalLoginUIOption.Provider.APPLE -> {
                        ViewModelPrefs.Onboarding
                            .externalLoginPrefs = KmmExternalLoginViewModel.Prefs(
                                    provider = ExternalLoginProvider.APPLE,
                                    action = KmmAuthApiConstants.ExternalLoginAction.REGISTER
                                )
                        sendEvent(KmmRegisterFlow.GoToExternalLogin)
                        return
                    }

                    else -> {
                        sendEvent(
                            KmmRegisterFlow.PerformNativeExternalLogin(provider = provider)
                        )
                        return
                    }
                }
            }

            PlatformType.Ios -> {
                sendEvent(
                    KmmRegisterFlow.PerformNativeExternalLogin(provider = provider)
                )
                return
            }
        }
    }

    /**
     * Picks the request by mode. With no mode the click does nothing, so no loader appears.
     */
    override fun registerButtonClicked() {
        when (registrationType) {
            Prefs.RegistrationType.USER_DETAILS -> {
                registerWithUserDetails()
            }

            Prefs.RegistrationType.EMAIL_AND_PASSWORD, Prefs.RegistrationType.PHONE_AND_PASSWORD -> {
                registerWithCredentials()
            }

            null -> {
                return
            }
        }
    }

    /**
     * Sends the email when it is non-null, otherwise the phone. The same check chooses the auth
     * type, the OTP type and the resend pair; for example, a null email with a phone set gives
     * PHONE_AND_PASSWORD and REGISTER_WITH_PHONE_AND_PASSWORD.
     */
    private fun registerWithCredentials() {
        showLoader(true)
        authRepo.auth(
            case = AuthCase.RegisterWithCredentials(
                emailOrPhone = email ?: phoneNumber,
                password = password
            ),
            completionBlock = { authResponse ->
                showLoader(false)
                val userAuthType =
                    if (email != null) UserAuthType.EMAIL_AND_PASSWORD else UserAuthType.PHONE_AND_PASSWORD
                val otpType =
                    if (email != null) KmmOtpViewModel.Prefs.OtpType.REGISTER_WITH_EMAIL_AND_PASSWORD else KmmOtpViewModel.Prefs.OtpType.REGISTER_WITH_PHONE_AND_PASSWORD
                val otpResendData = KmmOtpViewModel.Prefs.ResendData(
                    credentials = Pair(email ?: phoneNumber, password)
                )

                configureFlow(
                    userAuthType = userAuthType,
                    authResponse = authResponse,
                    otpType = otpType,
                    otpResendData = otpResendData
                )
            },
            errorBlock = this::handleRegistrationError
        )
    }

    /**
     * Registers with the collected details and the card id from prefs, then goes straight to OTP
     * on the mobile channel without configureFlow. The OTP prefs use the response's verification
     * token and mobile.
     */
    private fun registerWithUserDetails() {
        showLoader(true)

        // Terms count as accepted if either the local flag or the stored user's flag is set.
        val regReq = ApiKritikosRegisterRequest(
            email = email,
            firstName = firstName,
            lastName = lastName,
            mobile = phoneNumber,
            cardId = prefs?.cardIdForRegistration,
            termsAccepted = UserPrefs.hasAcceptedTerms || UserPrefs.user?.isTermsAccepted == true
        )

        // The same request object is kept as resend data in the OTP prefs. Errors go through
        // handleRegistrationError, as for credentials.
        kritikosAuthRepo.register(
            request = regReq,
            completionBlock = { authResponse ->
                showLoader(false)

                ViewModelPrefs.Onboarding
                    .otpPrefs = KmmOtpViewModel.Prefs(
                            otpType = KmmOtpViewModel.Prefs.OtpType.REGISTER,
                            otpInfo = AuthResponse.OtpInfo(
                                authResponse.verificationToken,
                                null,
                                AuthResponse.OtpSend(
                                    communicationChannel = OtpCommunicationChannel.MOBILE,
                                    target = authResponse.mobile
                                ),
                                60
                            ),
                            resendData = KmmOtpViewModel.Prefs.ResendData(
                                kritikosRegisterRequest = regReq
                            )
                        )

                sendEvent(KmmRegisterFlow.GoToOtp)
            },
            errorBlock = this::handleRegistrationError
        )
    }

    /**
     * Null or empty input gets the empty message, a non-empty address that fails isEmailValid gets
     * the wrong-format message, and a valid one clears the error.
     */
    private fun validateEmail(value: String?) {
        email = value
        var emailError: String? = null

        if (!value.isNullOrEmpty()) {
            if (email?.isEmailValid() == false) {
                emailError = getString(MR.strings.input_error_email_wrong)
            }
        } else {
            emailError = getString(MR.strings.input_error_email_empty)
        }

        // Copies the current state, so a null state stays null. Only this field's error and the
        // button flag change.
        updateState {
            it?.copy(
                isRegisterButtonEnabled = isRegisterButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    emailError = emailError
                )
            )
        }
    }

    /**
     * Checks run in order: empty first, then length, then characters, and only the first failure's
     * message is shown. A value that fails both length and characters therefore gets the length
     * message.
     */
    private fun validateFirstName(value: String?) {
        firstName = value
        var firstNameError: String? = null

        if (!value.isNullOrEmpty()) {
            if (firstName?.length?.lessThan(2) == true) {
                firstNameError = getString(MR.strings.input_error_name_min_2_chars)
            } else if (firstName.containOnlyCharacters().not()) {
                firstNameError = getString(MR.strings.input_error_name_special_chars)
            }
        } else {
            firstNameError = getString(MR.strings.input_error_name_empty)
        }

        updateState {
            it?.copy(
                isRegisterButtonEnabled = isRegisterButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    firstNameError = firstNameError
                )
            )
        }
    }

    /**
     * Same checks and order as validateFirstName, with the surname messages.
     */
    private fun validateLastName(value: String?) {
        lastName = value
        var lastNameError: String? = null

        if (!value.isNullOrEmpty()) {
            if (lastName?.length?.lessThan(2) == true) {
                lastNameError = getString(MR.strings.input_error_surname_min_2_chars)
            } else if (lastName.containOnlyCharacters().not()) {
                lastNameError = getString(MR.strings.input_error_surname_special_chars)
            }
        } else {
            lastNameError = getString(MR.strings.input_error_surname_empty)
        }

        updateState {
            it?.copy(
                isRegisterButtonEnabled = isRegisterButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    lastNameError = lastNameError
                )
            )
        }
    }

    /**
     * When rules apply, the rule list and button flag are refreshed and passwordError is left as
     * it was.
     */
    private fun validatePassword(value: String?) {
        password = value

        // Show the rule-based password validations when there are any
        if (getPasswordValidations().isNullOrEmpty().not()) {
            updateState {
                it?.copy(
                    isRegisterButtonEnabled = isRegisterButtonEnabled(),
                    passwordValidations = getPasswordValidations()
                )
            }
        }else{
            // Otherwise only check for an empty password & display fields error
            var passwordError: String? = null

            if (password.isNullOrEmpty()) {
                passwordError = getString(MR.strings.input_error_password_empty)
            }

            updateState {
                it?.copy(
                    isRegisterButtonEnabled = isRegisterButtonEnabled(),
                    fieldsErrorData = it.fieldsErrorData.copy(passwordError = passwordError)
                )
            }
        }
    }

    /**
     * Empty input gets the empty message. Any non-empty number failing the country-code-aware
     * check gets the wrong-format message; the ?: "" only gives the call a non-null receiver.
     */
    private fun validatePhoneNumber(value: String?) {
        phoneNumber = value
        var phoneNumberError: String? = null

        if (!value.isNullOrEmpty()) {
            if ((phoneNumber ?: "").isValidMobilePhoneNumber(
                    checkCountryCode = true
                ).not()
            ) {
                phoneNumberError = getString(MR.strings.input_error_phone_wrong)
            }
        } else {
            phoneNumberError = getString(MR.strings.input_error_phone_empty)
        }

        updateState {
            it?.copy(
                isRegisterButtonEnabled = isRegisterButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    phoneNumberError = phoneNumberError
                )
            )
        }
    }

    /**
     * Serializable settings that configure this screen. clear nulls the shared register prefs in
     * ViewModelPrefs.Onboarding rather than resetting this object's fields.
     */
    @Serializable
    data class Prefs(
        var registrationType: RegistrationType? = null,
        var cardIdForRegistration: String? = null
    ) : BaseViewModelPrefs {
        @Serializable
        enum class RegistrationType {
            USER_DETAILS,
            EMAIL_AND_PASSWORD,
            PHONE_AND_PASSWORD
        }

        override fun clear() {
            ViewModelPrefs.Onboarding.registerPrefs = null
        }
    }
}
