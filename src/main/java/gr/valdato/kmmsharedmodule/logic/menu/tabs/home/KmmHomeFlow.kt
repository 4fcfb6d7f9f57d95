/*
 * Closed set of navigation and refresh events the home screen can emit; only GoToWebView carries
 * data, a nullable title and URL.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

sealed class KmmHomeFlow {
    object GoToProfile : KmmHomeFlow()
    object GoToBanner : KmmHomeFlow()
    object GoToCart : KmmHomeFlow()
    object GoToDeliveryOptions : KmmHomeFlow()
    object GoToProductDetails : KmmHomeFlow()
    data class GoToWebView(val title: String?, val url: String?) : KmmHomeFlow()
    object UpdateMenuRemotely : KmmHomeFlow()
}
