/*
 * The two outcomes the no-internet screen can signal once the network returns.
 */
package gr.valdato.kmmsharedmodule.logic.splash.noInternet

sealed class KmmNoInternetFlow {
    object RestartApp : KmmNoInternetFlow()
    object CloseScreen : KmmNoInternetFlow()
}
