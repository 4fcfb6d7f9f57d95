/*
 * Navigation commands the contact-us view model emits; the URL, phone and email payloads may each
 * be null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.contactUs

sealed class KmmContactUsFlow {
    object CloseScreen : KmmContactUsFlow()
    data class GoToUrl(val url: String?) : KmmContactUsFlow()
    data class CallNumber(val customerSupportPhone: String?) : KmmContactUsFlow()
    data class SendEmail(val customerSupportEmail: String?) : KmmContactUsFlow()
}
