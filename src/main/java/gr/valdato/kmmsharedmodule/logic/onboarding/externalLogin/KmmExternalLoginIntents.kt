/*
 * Actions the external login web view screen reports, on top of the shared base intents.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmExternalLoginIntents: KmmBaseIntents {
    fun onWebViewError(errorMessage: String?)
    /**
     * Accepts a null URL.
     */
    fun checkRedirectionUrl(url: String?)
    fun isLoading(value: Boolean)
    fun onScreenClose()
}
