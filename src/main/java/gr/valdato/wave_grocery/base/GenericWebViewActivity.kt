/*
 * Builds its layout in code, as a vertical column with the toolbar above a WebView, then loads the
 * page named by the intent.
 */
package gr.valdato.wave_grocery.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.wave_grocery.databinding.WgToolbarBinding

/**
 * Shows the page of the URL extra under a toolbar titled with the TOOLBAR_STRING extra. It opens
 * as a modal (IS_MODAL: close icon, slides down) or a pop-up (IS_POP_UP: back icon, slides right),
 * which BaseActivity reads.
 */
class GenericWebViewActivity : BaseActivity<KmmBaseViewModel<*, *, *>>() {

    companion object {
        const val URL = "URL"
        const val TOOLBAR_STRING = "TOOLBAR_STRING"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = WgToolbarBinding.inflate(layoutInflater)
        val webView = WebView(this)
        // Pages that need scripts or local storage need these two settings; the lint warning about
        // JavaScript is suppressed on onCreate.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a client set, links the page follows load inside this WebView.
        webView.webViewClient = WebViewClient()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar.root)
            // Height 0 with weight 1 gives the WebView all the space the toolbar leaves.
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        initToolbar(toolbar, intent.getStringExtra(TOOLBAR_STRING))
        // Without a URL extra nothing loads.
        intent.getStringExtra(URL)?.let { webView.loadUrl(it) }
    }
}
