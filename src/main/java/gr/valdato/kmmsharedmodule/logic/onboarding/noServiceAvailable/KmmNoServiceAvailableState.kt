/*
 * Texts and image URL for the no-service screen, filled positionally by its view model.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable

data class KmmNoServiceAvailableState(
    val toolbarTitle: String? = null,
    val imageUrl: String? = null,
    val header: String? = null,
    val message: String? = null,
    val button: String? = null
)
