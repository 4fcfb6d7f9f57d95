/*
 * Drives the change-password screen from the signed-in user's stored profile and auth type, which
 * are read once when the view model is created. Password-based accounts get a credentials form,
 * and any other auth type is classed as external login. `init` builds the first state. The two
 * text callbacks keep the typed passwords in fields and copy fresh validation, error and
 * save-button values into that state, so `init` must run first. Saving sends both passwords
 * through the auth repository. Forgot-password and close actions leave the screen through flow
 * events.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.changePassword

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.getPasswordValidations

/**
 * `authRepo` defaults to a new repository, so callers only pass one to substitute their own.
 */
class KmmChangePasswordViewModel(
    override val prefs: BaseViewModelPrefs? = null,
    private var authRepo: KmmAuthRepository = KmmAuthRepository()
) : KmmBaseViewModel<BaseViewModelPrefs, KmmChangePasswordState, KmmChangePasswordFlow>(), KmmChangePasswordIntents {

    /**
     * Both hold the latest raw input, null until the matching callback runs, and `onSaveClicked`
     * sends them unchanged.
     */
    private var currentPassword: String? = null
    private var newPassword: String? = null

    /**
     * User and auth type are captured at construction, so later prefs changes don't reach this
     * instance.
     */
    private val user = UserPrefs.getUser()
    private val userAuthType = UserPrefs.getUserAuthType()
    /**
     * Any auth type other than the two password types maps to EXTERNAL_LOGIN, including types
     * `init` builds no state for.
     */
    private val changePasswordType: KmmChangePasswordState.Type = when(userAuthType){
        UserAuthType.EMAIL_AND_PASSWORD,
        UserAuthType.PHONE_AND_PASSWORD -> KmmChangePasswordState.Type.CREDENTIALS

        else -> KmmChangePasswordState.Type.EXTERNAL_LOGIN
    }

    // Only credential-based accounts get password rules to validate against
    private val passwordValidations: ArrayList<PasswordValidationUIModel>?
    get() = when (userAuthType) {
        UserAuthType.EMAIL_AND_PASSWORD,
        UserAuthType.PHONE_AND_PASSWORD -> getPasswordValidations(newPassword)

        else -> null
    }

    /**
     * Recomputed on every read: the current password must be non-empty, and the new password must
     * pass every rule when a rule list exists, or else just be non-empty. For example, with a null
     * rule list, current "a" and new "b" give true, and current "" gives false.
     */
    private val isSaveButtonEnabled: Boolean
    get() {
        val isCurrentPasswordValid = !currentPassword.isNullOrEmpty()
        val isNewPasswordValid = if (!passwordValidations.isNullOrEmpty()) {
            // `passwordValidations` is a getter, so each access here rebuilds the list from
            // `newPassword`.
            passwordValidations?.all { it.isValid } ?: return false
        } else !newPassword.isNullOrEmpty()

        return isCurrentPasswordValid && isNewPasswordValid
    }

    /**
     * Only the password types and GOOGLE, FACEBOOK and APPLE build a state. For any other type the
     * state stays unset, and the `this?.copy` updates in the callbacks then have nothing to copy.
     */
    override fun init() {
        when (userAuthType) {
            UserAuthType.EMAIL_AND_PASSWORD,
            UserAuthType.PHONE_AND_PASSWORD -> {
                updateState {
                    KmmChangePasswordState(
                        toolbarTitle = getString(MR.strings.change_password_toolbar),
                        type = changePasswordType,
                        credentialsData = KmmChangePasswordState.CredentialsData(
                            authInputType =  when(userAuthType) {
                                UserAuthType.EMAIL_AND_PASSWORD -> KmmChangePasswordState.CredentialsData.AuthInputType.EMAIL
                                UserAuthType.PHONE_AND_PASSWORD -> KmmChangePasswordState.CredentialsData.AuthInputType.PHONE
                                else -> null
                            },
                            authInputLabel = when(userAuthType) {
                                UserAuthType.EMAIL_AND_PASSWORD -> getString(MR.strings.email)
                                UserAuthType.PHONE_AND_PASSWORD -> getString(MR.strings.phone)
                                else -> null
                            },
                            authInputValue = when(userAuthType) {
                                UserAuthType.EMAIL_AND_PASSWORD -> user?.email
                                UserAuthType.PHONE_AND_PASSWORD -> user?.phone
                                else -> null
                            },
                            currentPasswordLabel = getString(MR.strings.change_password_current_password_label),
                            newPasswordLabel = getString(MR.strings.change_password_new_password_label),
                            passwordValidations = passwordValidations,
                            saveButton = getString(MR.strings.change_password_button),
                            forgotPassword = getString(MR.strings.change_password_forgot_password)
                        )
                    )
                }
            }

            UserAuthType.GOOGLE,
            UserAuthType.FACEBOOK,
            UserAuthType.APPLE -> {
                updateState {
                    KmmChangePasswordState(
                        toolbarTitle = getString(MR.strings.change_password_toolbar),
                        type = changePasswordType,
                        externalLoginData = KmmChangePasswordState.ExternalLoginData(
                            externalProviderType = when(userAuthType) {
                                UserAuthType.GOOGLE -> ExternalLoginProvider.GOOGLE
                                UserAuthType.FACEBOOK -> ExternalLoginProvider.FACEBOOK
                                UserAuthType.APPLE -> ExternalLoginProvider.APPLE
                                else -> null
                            },
                            message = getString(MR.strings.change_password_external_message, userAuthType.displayName),
                            target = user?.email,
                            info = getString(MR.strings.change_password_external_info)
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * With a rule list, the updated rules carry the feedback and `newPasswordError` is left as it
     * was. Without one, only emptiness is flagged through `newPasswordError`.
     */
    override fun onNewPasswordChanged(value: String?) {
        newPassword = value

        // This reads the getter after `newPassword` is assigned, so the rules reflect the value
        // just typed.
        if (!passwordValidations.isNullOrEmpty()) {
            updateState {
                this?.copy(credentialsData = this.credentialsData?.copy(
                    passwordValidations = passwordValidations,
                    isSaveButtonEnabled = isSaveButtonEnabled
                ))
            }
        } else {
            // The error is null for any non-empty value, which clears an earlier empty-field
            // error.
            val errMessage = if (newPassword.isNullOrEmpty()) getString(MR.strings.input_error_password_empty) else null
            updateState {
                this?.copy(credentialsData = this.credentialsData?.copy(
                    newPasswordError = errMessage,
                    isSaveButtonEnabled = isSaveButtonEnabled
                ))
            }
        }
    }


    /**
     * Sets or clears the empty-field error for the current password and refreshes the save flag,
     * which also depends on the new password.
     */
    override fun onCurrentPasswordChanged(value: String?) {
        currentPassword = value
        val errMessage = if (value.isNullOrEmpty()) getString(MR.strings.input_error_password_empty) else null
        updateState {
            this?.copy(credentialsData = this.credentialsData?.copy(
                currentPasswordError = errMessage,
                isSaveButtonEnabled = isSaveButtonEnabled
            ))
        }
    }

    /**
     * The loader is hidden on every outcome. A non-SUCCESS status shows a default error model,
     * while `errorBlock` forwards the repository's own error.
     */
    override fun onSaveClicked() {
        showLoader(true)
        authRepo.auth(
            case = AuthCase.ChangePassword(currentPassword, newPassword),
            completionBlock = { response ->
                if (response.status == AuthStatus.SUCCESS) {
                    // `firebase` is optional, so the analytics event is skipped when it is null.
                    KmmCommunication.firebase?.sendEvent("CHANGE_PASSWORD_SUCCESS")
                    // Set before CloseScreen is sent, so whatever screen reads this session flag
                    // next can show the success snackbar.
                    SessionPrefs.showSuccessPasswordChangeSnackBar = true
                    showLoader(false)
                    sendEvent(KmmChangePasswordFlow.CloseScreen)
                } else {
                    showLoader(false)
                    showError(KmmErrorWrapperModel())
                }
            },
            errorBlock = {
                showLoader(false)
                showError(it)
            }
        )
    }

    /**
     * The forgot-password prefs are stored before the navigation event so that screen can find
     * them when it opens. For external-login accounts both fields are null.
     */
    override fun onForgotPasswordClicked() {
        ViewModelPrefs.Onboarding.forgotPasswordPrefs = KmmForgotPasswordViewModel.Prefs(
            inputType = when (userAuthType) {
                UserAuthType.EMAIL_AND_PASSWORD -> KmmForgotPasswordViewModel.Prefs.InputType.EMAIL
                UserAuthType.PHONE_AND_PASSWORD -> KmmForgotPasswordViewModel.Prefs.InputType.PHONE
                else -> null
            },
            phoneOrEmail = when (userAuthType) {
                UserAuthType.EMAIL_AND_PASSWORD -> user?.email
                UserAuthType.PHONE_AND_PASSWORD -> user?.phone
                else -> null
            }
        )
        sendEvent(KmmChangePasswordFlow.GoToForgotPassword)
    }

    /**
     * Closing by hand sends the same CloseScreen event as a successful save, but no snackbar flag
     * is set.
     */
    override fun onScreenClosed() {
        sendEvent(KmmChangePasswordFlow.CloseScreen)
    }
}
