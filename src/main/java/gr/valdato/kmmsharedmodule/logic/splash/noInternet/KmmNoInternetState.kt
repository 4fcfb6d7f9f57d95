/*
 * Texts and image for the no-internet screen; every field defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.splash.noInternet

data class KmmNoInternetState(
    val toolbarTitle: String? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val message: String? = null
)
