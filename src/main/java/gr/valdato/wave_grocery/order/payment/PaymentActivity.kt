/*
 * Runs a card payment in a WebView that comes from a layout binding, driven only by view model
 * events. onCreate inflates the layout, keeps the WebView, sets an empty toolbar title and
 * registers the event observer. ShowWebView configures and loads the payment page, and a
 * WebViewClient reports page starts, load errors and SSL errors back to the view model.
 * CloseScreen wipes the WebView's data and finishes the activity.
 */
package gr.valdato.wave_grocery.order.payment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getKmmString
import gr.valdato.kmmsharedmodule.logic.order.payment.KmmPaymentStateFlow
import gr.valdato.kmmsharedmodule.logic.order.payment.KmmPaymentViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.databinding.ActivityPaymentBinding
import timber.log.Timber

class PaymentActivity : BaseActivity<KmmPaymentViewModel>() {

    private var binding: ActivityPaymentBinding? = null
    private var webView: WebView? = null

    /**
     * Clears history, form data and cache, then replaces the page with about:blank and pauses the
     * view before dropping the reference.
     */
    private fun destroyWebView() {
        webView?.clearHistory()
        webView?.clearSslPreferences()
        webView?.clearFormData()
        webView?.clearMatches()
        webView?.clearCache(true)
        webView?.loadUrl("about:blank")
        webView?.onPause()
        webView?.removeAllViews()
        webView?.destroyDrawingCache()
        // CookieManager is shared by every WebView in the app, so this removes all cookies, not
        // only those of the payment page.
        CookieManager.getInstance().removeAllCookie()
        webView = null
    }

    private fun initVM() {
        viewModel = KmmPaymentViewModel().apply {
            // Only events are observed, so the screen changes only through ShowWebView and
            // CloseScreen.
            setEventObserver(event.watchScope { updateFlow(it) })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun updateFlow(event: KmmPaymentStateFlow) {
        when (event) {
            is KmmPaymentStateFlow.ShowWebView -> {
                webView?.visibility = View.VISIBLE
                // JavaScript and DOM storage are enabled only once the page is shown; the lint
                // warning is suppressed by the method's annotation.
                webView?.settings?.javaScriptEnabled = true
                webView?.webViewClient = object : WebViewClient() {

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        // Each URL the WebView starts loading is passed to checkUrl before the
                        // default handling runs.
                        viewModel?.checkUrl(url)
                        super.onPageStarted(view, url, favicon)
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        Timber.tag("PAYMENT_ERROR").d(error?.description.toString())
                        // Any resource error, not just SSL ones, goes through sendSSLErrorEvent; a
                        // null error sends the text "null".
                        viewModel?.sendSSLErrorEvent(error?.description.toString())
                        super.onReceivedError(view, request, error)
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?,
                    ) {
                        Timber.tag("SSL Error").e(error.toString())
                        // The failure is reported before super runs, and WebViewClient's default
                        // SSL handling cancels the load.
                        viewModel?.paymentFailed()
                        super.onReceivedSslError(view, handler, error)
                    }
                }
                webView?.settings?.setSupportZoom(true)
                webView?.settings?.allowContentAccess = true
                webView?.settings?.domStorageEnabled = true
                // A null paymentUrl loads an empty string.
                webView?.loadUrl(event.paymentUrl ?: "")
                initToolbar(binding?.toolbar, getKmmString(MR.strings.pay_with_card))
            }

            is KmmPaymentStateFlow.CloseScreen -> {
                // Clearing runs before finish, while the activity still holds the WebView.
                destroyWebView()
                finish()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        webView = binding?.webView
        initToolbar(binding?.toolbar, "")
        initVM()
    }
}
