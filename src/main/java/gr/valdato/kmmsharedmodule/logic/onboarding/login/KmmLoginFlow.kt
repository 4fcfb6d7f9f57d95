/*
 * Lists every navigation or dialog event the login screen can emit. Most are plain objects, while
 * the data classes carry what the target dialog or screen needs. StringDesc is imported under the
 * alias ProductHeaderUIModel, so title, yesText and noText are resource string descriptors.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.login

import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

sealed class KmmLoginFlow {
    object CloseScreen : KmmLoginFlow()
    object GoToAddAddress : KmmLoginFlow()
    object GoToRegister : KmmLoginFlow()
    object GoToHome : KmmLoginFlow()
    object GoToOtp : KmmLoginFlow()
    object GoToForgotPassword : KmmLoginFlow()
    object GoToExternalLogin : KmmLoginFlow()
    data class PerformNativeExternalLogin(val provider: ExternalLoginUIOption.Provider) : KmmLoginFlow()
    object GoAsGuest : KmmLoginFlow()
    object GoToCompleteProfile : KmmLoginFlow()
    object GoToCardScanner : KmmLoginFlow()
    data class WrongPhoneError(val title: ProductHeaderUIModel?, val message: String? = null, val yesText: ProductHeaderUIModel?, val noText: ProductHeaderUIModel?) : KmmLoginFlow()
    /**
     * cardId travels with the error so the dialog's confirm tap can hand it back through
     * cardNotFoundErrorClickedOk.
     */
    data class CardNotFoundError(val message: String?, val button: String?, val cardId: String?) : KmmLoginFlow()
}
