/*
 * Events the payment view model emits: close the screen, or show a web view with its payment and
 * return URLs.
 */
package gr.valdato.kmmsharedmodule.logic.order.payment

sealed class KmmPaymentStateFlow {
    object CloseScreen : KmmPaymentStateFlow()

    data class ShowWebView(
        var paymentUrl: String?,
        var paymentReturnUrl: String?
    ) : KmmPaymentStateFlow()
}
