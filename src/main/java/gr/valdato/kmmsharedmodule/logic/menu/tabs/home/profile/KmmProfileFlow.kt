/*
 * Lists the one-off navigation and wallet actions the profile screen can emit; most cases are
 * singleton objects, and only the two wallet cases carry data.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile

sealed class KmmProfileFlow {
    object GoToUserDetails : KmmProfileFlow()
    object GoToChooseAddress : KmmProfileFlow()
    /**
     * Both wallet payloads are nullable, so a handler has to cope with a missing pass or token.
     */
    data class AddCardToAppleWallet(val pkPass : List<UInt>?) : KmmProfileFlow()
    data class AddCardToGoogleWallet(val googleJwt : String?) : KmmProfileFlow()
    object GoToChangePassword : KmmProfileFlow()
    object GoToDeliveryAddresses : KmmProfileFlow()
    object GoToPaymentCards : KmmProfileFlow()
    object GoToContactUs : KmmProfileFlow()
    object GoToFAQWebView : KmmProfileFlow()
    object GoToTerms : KmmProfileFlow()
    object GoToLogout : KmmProfileFlow()
    object CloseScreen : KmmProfileFlow()
}
