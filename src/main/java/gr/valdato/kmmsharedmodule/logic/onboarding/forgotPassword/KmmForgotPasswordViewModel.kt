/*
 * Drives the forgot-password screen: the input type and prefilled value come from onboarding
 * prefs, init builds the first state, and each input change revalidates the email or phone to set
 * the error and continue flag. Continue sends a ForgotPassword case to the auth repository. On
 * success the response goes through configureFlow, whose first callback stores OTP prefs and emits
 * GoToOtp; on failure the loader is hidden and the error shown. The info action opens an email or
 * a call, depending on the remote-config customer-service value. init should run before input
 * changes, because the validators only copy an existing state (it?.copy gives null when none
 * exists).
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ContactUsTarget
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid
import gr.valdato.kmmsharedmodule.utils.isValidMobilePhoneNumber
import kotlinx.serialization.Serializable

class KmmForgotPasswordViewModel(
    override var prefs: Prefs? = ViewModelPrefs.Onboarding.forgotPasswordPrefs,
    var authRepo: KmmAuthRepository = KmmAuthRepository()
) : KmmBaseViewModel<KmmForgotPasswordViewModel.Prefs, KmmForgotPasswordState, KmmForgotPasswordFlow>(), KmmForgotPasswordIntents {

    constructor() : this(ViewModelPrefs.Onboarding.forgotPasswordPrefs, KmmAuthRepository())

    private val inputType: Prefs.InputType? = prefs?.inputType

    /**
     * The email value takes precedence; the phone value is used only when the remote config has no
     * email.
     */
    private val contactUsTargetValue = AppPrefs.remoteConfig?.contactUs?.customerServiceEmail
        ?: AppPrefs.remoteConfig?.contactUs?.customerServicePhone

    /**
     * Classification goes by content, not by which field supplied the value: any value failing
     * isEmailValid maps to PHONE, and a missing value also defaults to PHONE.
     */
    private val contactUsTarget = contactUsTargetValue?.let {
        if (it.isEmailValid()) ContactUsTarget.EMAIL else ContactUsTarget.PHONE
    } ?: ContactUsTarget.PHONE

    /**
     * Holds the latest typed text and starts from the prefilled value, so continue can be sent
     * without any edit.
     */
    private var input = prefs?.phoneOrEmail

    /**
     * Recomputed on every read, but only init reads it for the initial enabled state; later
     * changes to canContinue come from the validators.
     */
    private val isContinueEnabled
        get() = when (inputType) {
            Prefs.InputType.EMAIL -> input?.let { it.isEmailValid() } ?: false
            Prefs.InputType.PHONE -> input?.let { it.isValidMobilePhoneNumber(true) } ?: false
            null -> false
        }

    /**
     * The empty check runs first, so null or "" gets the empty message rather than the
     * wrong-format one; canContinue is true exactly when no error message was chosen.
     */
    private fun validateEmail(value: String?) {
        val error =
            (if (value.isNullOrEmpty()) getString(MR.strings.input_error_email_empty)
            else (if (!value.isEmailValid()) getString(MR.strings.input_error_email_wrong)
            else null))
        updateState {
            it?.copy(
                error = error,
                canContinue = error == null
            )
        }
    }

    /**
     * Follows the email pattern and passes true to isValidMobilePhoneNumber just as
     * isContinueEnabled does, so the initial check and the live check agree.
     */
    private fun validatePhoneNumber(value: String?) {
        val error =
            (if (value.isNullOrEmpty()) getString(MR.strings.input_error_phone_empty)
            else (if (!value.isValidMobilePhoneNumber(true)) getString(MR.strings.input_error_phone_wrong)
            else null))
        updateState {
            it?.copy(
                error = error,
                canContinue = error == null
            )
        }
    }

    /**
     * With no input type, the header, hint and info are empty strings and continue starts
     * disabled.
     */
    override fun init() {
        updateState {
            KmmForgotPasswordState(
                toolbar = getString(MR.strings.forgot_password_toolbar),
                header = when (inputType) {
                    Prefs.InputType.EMAIL -> getString(MR.strings.forgot_password_header_for_email)
                    Prefs.InputType.PHONE -> getString(MR.strings.forgot_password_header_for_phone)
                    null -> ""
                },
                inputHint = when (inputType) {
                    Prefs.InputType.EMAIL -> getString(MR.strings.forgot_password_input_hint_for_email)
                    Prefs.InputType.PHONE -> getString(MR.strings.forgot_password_input_hint_for_phone)
                    null -> ""
                },
                info = when (inputType) {
                    Prefs.InputType.EMAIL -> getString(MR.strings.forgot_password_info_for_email)
                    Prefs.InputType.PHONE -> getString(MR.strings.forgot_password_info_for_phone)
                    null -> ""
                },
                contactTarget = contactUsTargetValue,
                canContinue = isContinueEnabled,
                continueButtonText = getString(MR.strings.continue_button),
                inputValue = prefs?.phoneOrEmail,
                inputType = inputType
            )
        }
    }

    override fun onCloseClicked() {
        sendEvent(KmmForgotPasswordFlow.CloseScreen)
    }

    /**
     * Both the success and error callbacks hide the loader before doing anything else.
     */
    override fun onContinueClicked() {
        showLoader(true)
        authRepo.auth(
            AuthCase.ForgotPassword(input),
            { response ->
                showLoader(false)
                // Maps the input type to an auth type, passing null when the type is unset.
                response.configureFlow(
                    if (inputType == Prefs.InputType.EMAIL) UserAuthType.EMAIL_AND_PASSWORD else if (inputType == Prefs.InputType.PHONE) UserAuthType.PHONE_AND_PASSWORD else null,
                    { info ->
                        ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                            otpType = KmmOtpViewModel.Prefs.OtpType.FORGOT_PASSWORD,
                            otpInfo = info,
                            resendData = KmmOtpViewModel.Prefs.ResendData(input to null)
                        )
                        sendEvent(KmmForgotPasswordFlow.GoToOtp)
                    },
                    { },
                    { }
                )
            }
        ) { error ->
            showLoader(false)
            showError(error)
        }
    }

    override fun onInfoClicked() {
        when (contactUsTarget) {
            ContactUsTarget.EMAIL -> sendEvent(
                KmmForgotPasswordFlow.SendEmail(
                    contactUsTargetValue
                )
            )
            ContactUsTarget.PHONE -> sendEvent(
                KmmForgotPasswordFlow.CallPhone(
                    contactUsTargetValue
                )
            )
        }
    }

    /**
     * With a null input type the value is still stored, but no validation or state update happens.
     */
    override fun onInputChanged(input: String?) {
        this.input = input
        when (inputType) {
            Prefs.InputType.EMAIL -> validateEmail(input)
            Prefs.InputType.PHONE -> validatePhoneNumber(input)
            null -> {
            }
        }
    }

    @Serializable
    data class Prefs(
        var inputType: InputType? = null,
        var phoneOrEmail: String? = null
    ) : BaseViewModelPrefs {
        enum class InputType {
            EMAIL, PHONE
        }

        /**
         * Clears the shared static slot for these prefs, not this instance's fields.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.forgotPasswordPrefs = null
        }
    }
}
