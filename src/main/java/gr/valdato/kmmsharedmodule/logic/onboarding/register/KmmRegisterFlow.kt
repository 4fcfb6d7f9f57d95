/*
 * Lists the navigation and dialog events the register view model emits. The objects carry no data,
 * while the two data classes carry the provider to sign in with natively, or the
 * already-registered dialog's message and button text.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption

sealed class KmmRegisterFlow {
    object GoToOtp : KmmRegisterFlow()
    object CloseScreen : KmmRegisterFlow()
    object GoToLogin : KmmRegisterFlow()
    object GoToHome : KmmRegisterFlow()
    object GoToCompleteProfile : KmmRegisterFlow()
    object GoToChooseAddress : KmmRegisterFlow()
    object GoToExternalLogin : KmmRegisterFlow()
    data class PerformNativeExternalLogin(val provider: ExternalLoginUIOption.Provider) :
        KmmRegisterFlow()

    data class ShowAlreadyRegisteredDialog(val message: String?, val button: String?) :
        KmmRegisterFlow()
}
