/*
 * Immutable screen state whose two fields both default to null.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin

data class KmmExternalLoginState(
    val toolbar: String? = null,
    val initialAuthUrl: String? = null
)
