/*
 * Lists every action the login screen passes to its view model: typed input, button taps, external
 * providers and answers to the error dialogs.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.login

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmLoginIntents : KmmBaseIntents {
    fun isButtonEnabled(): Boolean
    fun cardIconClicked()
    fun phoneOrCardChanged(phoneOrCardId: String?)
    fun emailOrPhoneChanged(emailOrPhone: String?)
    fun passwordChanged(password: String?)
    fun loginButtonClicked()
    fun onScreenClose()
    fun forgotPasswordClicked()
    /**
     * This overload handles external providers, while the no-argument loginButtonClicked handles
     * credential login.
     */
    fun loginButtonClicked(provider: ExternalLoginUIOption.Provider)
    fun returnedFromCardScanner()
    fun wrongPhoneErrorClickedYES()
    fun wrongPhoneErrorClickedNO()
    fun cardNotFoundErrorClickedOk(cardId: String?)
    /**
     * Receives the result of a native sign-in that was started by PerformNativeExternalLogin for
     * the same provider.
     */
    fun nativeExternalLogin(provider: ExternalLoginUIOption.Provider, accessTokenOrCode: String?)
}
