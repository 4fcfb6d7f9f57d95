/*
 * Actions the payment screen forwards to KmmPaymentViewModel, which implements each one.
 */
package gr.valdato.kmmsharedmodule.logic.order.payment

interface KmmPaymentIntents {
    fun checkUrl(url: String?)

    fun closeScreen()

    fun paymentFailed()

    fun sendSSLErrorEvent(error: String)
}
