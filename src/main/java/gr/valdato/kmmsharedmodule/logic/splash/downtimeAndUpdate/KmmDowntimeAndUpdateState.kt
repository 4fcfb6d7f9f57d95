/*
 * Screen texts and image shown by the view; any field that init does not fill stays null.
 */
package gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate

data class KmmDowntimeAndUpdateState(
    val screenTitle: String? = null,
    val imageUrl: String? = null,
    val message: String? = null,
    val description: String? = null,
    val updateButtonText: String? = null,
    val skipButtonText: String? = null,
)
