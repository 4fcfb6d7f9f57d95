/*
 * Shows a toolbar and a WebView that loads the state's initial auth URL and reports page events
 * back through intents. While the state has no URL, it only asks for the loader. After loading,
 * each page start on a URL other than the initial one goes to checkRedirectionUrl. Page finishes
 * and errors clear the loading flag, and errors first pass their text to onWebViewError.
 */
package gr.valdato.wave_grocery.onboarding.externalLogin

import android.webkit.WebView
import android.webkit.WebViewClient
import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginIntents
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginState
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType

@Composable
fun ExternalLoginScreen(state: KmmExternalLoginState?, intents: KmmExternalLoginIntents?) {
	BaseScreen(
	    toolbar = {
		    WGToolbar(
			    navType = WGToolbarNavType.BACK,
			    title = state?.toolbar,
			    onNavigationClick =  { intents?.onScreenClose() }
		    )
	    }
	) {
		    // The AndroidView factory runs only when the view is first created, so a later change
		    // of initialAuthUrl does not reload the page.
		    state?.initialAuthUrl?.let { initUrl ->
			    AndroidView(
				    modifier = Modifier.fillMaxWidth(),
				    factory = { context ->
					    WebView(context).apply {
						    settings.javaScriptEnabled = true
						    settings.setSupportZoom(true)
						    settings.allowContentAccess = true
						    settings.domStorageEnabled = true

						    webViewClient = object : WebViewClient() {
							    override fun onPageFinished(view: WebView?, url: String?) {
								    super.onPageFinished(view, url)
								    intents?.isLoading(false)
							    }
							    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
								    // Any page other than the initial one is handed over as a possible auth redirect
								    if(url != initUrl)
									    // A null url also differs from initUrl, so it is passed on
									    // as well. For example, after the initial URL loads, a
									    // redirect to any other address triggers this call.
									    intents?.checkRedirectionUrl(url)

								    super.onPageStarted(view, url, favicon)
							    }

							    override fun onReceivedError(
								    view: WebView?,
								    request: WebResourceRequest?,
								    error: WebResourceError?
							    ) {
								    // If error is null, toString on the null description yields
								    // the text "null".
								    val errorStr = error?.description.toString()
								    println(errorStr)
								    intents?.onWebViewError(errorStr)
								    super.onReceivedError(view, request, error)
								    intents?.isLoading(false)
							    }

							    override fun onReceivedSslError(
								    view: WebView?,
								    handler: SslErrorHandler?,
								    error: SslError?
							    ) {
								    val errorStr = error.toString()
								    println(errorStr)
								    intents?.onWebViewError(errorStr)
								    // The base WebViewClient implementation cancels the request,
								    // so the page does not continue over the failed connection.
								    super.onReceivedSslError(view, handler, error)
								    intents?.isLoading(false)
							    }
						    }
						    loadUrl(initUrl)
					    }
				    }
			    )
		    } ?: kotlin.run {
			    // This runs during composition, so it repeats on each recomposition while the URL
			    // is absent.
			    intents?.isLoading(true)
		    }
	}
}
