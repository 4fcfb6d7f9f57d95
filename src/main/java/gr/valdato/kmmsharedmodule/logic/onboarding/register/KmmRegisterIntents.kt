/*
 * Declares the actions the register screen sends to its view model: field edits, form and provider
 * register clicks, closing, going to login, and handing back a native provider's token or code.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption

interface KmmRegisterIntents : KmmBaseIntents {
    fun onFieldChanged(type: KmmRegisterFieldType, value: String?)
    fun registerButtonClicked()
    fun onCloseScreen()
    fun onGoToLoginClicked()
    fun registerButtonClicked(provider: ExternalLoginUIOption.Provider)
    fun nativeExternalLogin(provider: ExternalLoginUIOption.Provider, accessTokenOrCode: String?)
}
