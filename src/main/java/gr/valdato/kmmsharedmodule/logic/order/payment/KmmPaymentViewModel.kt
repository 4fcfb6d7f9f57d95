/*
 * Drives the payment web view: init emits the stored payment and return URLs, and checkUrl tests
 * each loaded URL against the return URL. Reaching it sets paymentSucceeded in checkoutPrefs and
 * closes the screen, while paymentFailed clears that flag and also closes. Prefs default to the
 * shared paymentPrefs, and with null prefs the web view gets null URLs and no URL ever matches.
 */
package gr.valdato.kmmsharedmodule.logic.order.payment

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.KmmCheckoutViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

private const val SSL_PAYMENT_ERROR = "SSL_PAYMENT_ERROR"

private const val ERROR = "ERROR"

class KmmPaymentViewModel(override var prefs: Prefs? = ViewModelPrefs.paymentPrefs) :
    KmmBaseViewModel<KmmPaymentViewModel.Prefs, KmmPaymentState, KmmPaymentStateFlow>(), KmmPaymentIntents {

    override fun init() {
        sendEvent(KmmPaymentStateFlow.ShowWebView(prefs?.paymentUrl, prefs?.paymentReturnUrl))
    }

    override fun checkUrl(url: String?) {
        // Does nothing unless the URL and both stored URLs are present, which is what makes the !!
        // below hold.
        if (!url.isNullOrEmpty() && prefs?.paymentUrl != null && prefs?.paymentReturnUrl != null) {
            // Reaching the return URL means the payment went through
            if (isReturnUrl(url, prefs!!.paymentReturnUrl!!)) {
                ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
                    paymentSucceeded = true
                )

                closeScreen()
            }
        }
    }

    private fun isReturnUrl(url: String, returnUrl: String): Boolean {
        if (returnUrl.isEmpty() || !url.startsWith(returnUrl)) return false
        if (url.length == returnUrl.length || returnUrl.last() in "/?#&") return true
        return url[returnUrl.length] in "/?#&"
    }

    override fun closeScreen() {
        sendEvent(KmmPaymentStateFlow.CloseScreen)
    }

    override fun paymentFailed() {
        ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
            paymentSucceeded = false
        )

        closeScreen()
    }

    override fun sendSSLErrorEvent(error: String) {
        // Reported only when KmmCommunication.firebase is set, with the message under the ERROR
        // key.
        KmmCommunication.firebase?.sendEvent(SSL_PAYMENT_ERROR, linkedMapOf(Pair(ERROR, error)))
    }

    @Serializable
    data class Prefs(
        var paymentUrl: String? = null,
        var paymentReturnUrl: String? = null
    ) : BaseViewModelPrefs {
        override fun clear() {
            ViewModelPrefs.paymentPrefs = null
        }
    }
}
