/*
 * Drives the reset-password screen. Init fills the state with localized texts and the initial
 * password checks. onPasswordChanged stores the typed password and recomputes both the checks and
 * the continue flag. onContinueClicked sends the requestId and otp held in Prefs, together with
 * the stored password, through KmmAuthRepository. configureFlow then turns the auth result into a
 * navigation event, and a failure goes to showError instead. Prefs default to the shared
 * resetPasswordPrefs slot.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.resetPassword

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.getPasswordValidations

import kotlinx.serialization.Serializable

class KmmResetPasswordViewModel(
    override var prefs: Prefs? = ViewModelPrefs.Onboarding.resetPasswordPrefs,
    var authRepo: KmmAuthRepository = KmmAuthRepository()
) :
    KmmBaseViewModel<KmmResetPasswordViewModel.Prefs, KmmResetPasswordState, KmmResetPasswordFlow>(),
    KmmResetPasswordIntents {

    /**
     * This is the last value from onPasswordChanged and is null until the user types.
     * onContinueClicked sends exactly this value.
     */
    private var password: String? = null
    /**
     * The checks are recomputed from the current password on every call, so they never lag behind
     * edits.
     */
    private fun currentPasswordValidations() = getPasswordValidations(password)

    override fun init() {
        updateState {
            KmmResetPasswordState(
                toolbar = MR.strings.reset_password_toolbar.getString(),
                header = MR.strings.reset_password_header.getString(),
                inputHint = MR.strings.reset_password_input_hint.getString(),
                passwordValidations = currentPasswordValidations(),
                isContinueEnabled = false,
                buttonText = MR.strings.continue_button.getString()
            )
        }
    }

    override fun onCloseClicked() {
        sendEvent(KmmResetPasswordFlow.CloseScreen)
    }

    override fun onContinueClicked() {
        // Both the completion block and the error block turn the loader off again, so either
        // outcome hides it.
        showLoader(true)
        authRepo.auth(AuthCase.ResetPassword(
            requestId = prefs?.requestId,
            otp = prefs?.otp,
            password = password
        ), completionBlock = {
            showLoader(false)
            it.configureFlow(
                UserPrefs.userAuthType,
                {},
                {
                    // The auth result is stored in the shared complete-profile prefs before the
                    // event is sent, so it is in place when navigation happens.
                    ViewModelPrefs.Onboarding.completeProfilePrefs = KmmCompleteProfileViewModel.Prefs(it)
                    sendEvent(KmmResetPasswordFlow.GoToCompleteProfile)
                },
                {
                    sendEvent(KmmResetPasswordFlow.GoToSuccess)
                }
            )
        }, errorBlock = {
            showLoader(false)
            showError(it)
        })
    }

    override fun onPasswordChanged(password: String) {
        this.password = password
        updateState {
            // The copy runs only if a state already exists. Continue is enabled when no check is
            // invalid, so one failing rule disables it.
            it?.copy(
                passwordValidations = currentPasswordValidations(),
                isContinueEnabled = currentPasswordValidations().none { !it.isValid }
            )
        }
    }

    @Serializable
    data class Prefs(
        var requestId: String? = null,
        var otp: String? = null
    ): BaseViewModelPrefs {
        /**
         * This clears the shared slot rather than this object's fields, so a view model created
         * afterwards starts with null prefs.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.resetPasswordPrefs = null
        }
    }
}
