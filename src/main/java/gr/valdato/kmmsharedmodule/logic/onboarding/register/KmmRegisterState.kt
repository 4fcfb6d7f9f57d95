/*
 * Holds what the register screen renders: texts, external options, mode, button flag, per-field
 * errors and password rules. init sets the rules to null in user-details mode and to an empty list
 * when there is no mode.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption

data class KmmRegisterState(
    val screenTitle: String? = null,
    val header: String? = null,
    val info: String? = null,
    val registerButtonText: String? = null,
    val externalRegisterOptions: ArrayList<ExternalLoginUIOption> = arrayListOf(),
    val registrationType: KmmRegisterViewModel.Prefs.RegistrationType? = null,
    val isRegisterButtonEnabled: Boolean = false,
    val fieldsErrorData: KmmRegisterErrorData = KmmRegisterErrorData(),
    val passwordValidations: ArrayList<PasswordValidationUIModel>? = null,
)
{
    /**
     * Read-only aliases for registerButtonText and screenTitle.
     */
    val button get() = registerButtonText
    val toolbar get() = screenTitle
}
