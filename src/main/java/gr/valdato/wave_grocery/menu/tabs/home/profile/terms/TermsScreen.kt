/*
 * Shows the terms as HTML in a WebView inside BaseScreen, under a toolbar with a back button. The
 * view model's events reach the caller's eventConsumer through WatchEvents. Its state is observed
 * from a default KmmTermsState, and the WebView appears only once that state has termsHtml.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.terms

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.foundations.FoundationsHolder
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms.KmmTermsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms.KmmTermsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms.KmmTermsViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.base.WatchEvents
import gr.valdato.wave_grocery.base.stateObserver
import gr.valdato.wave_grocery.customViews.BaseScreen
import gr.valdato.wave_grocery.customViews.WGToolbar
import gr.valdato.wave_grocery.customViews.WGToolbarNavType

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun TermsScreen(
    viewModel: KmmTermsViewModel,
    eventConsumer: (KmmTermsFlow) -> Unit,
) {
    // A new default state is built on every call of this composable and given to stateObserver as
    // its starting value.
    val state = KmmTermsState()
    viewModel.WatchEvents(eventConsumer)
    val termsState by viewModel.stateObserver(state)

    BaseScreen(
        screenContent = {
            Box(
                modifier = Modifier
                    .background(color = FoundationsHolder.foundations.layers.background.colorLong)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Until termsHtml is non-null, the box stays empty; termsState itself may also be
                // null.
                termsState?.termsHtml?.let { html ->
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = { context ->
                            return@AndroidView WebView(context).apply {
                                // With these settings the HTML may run JavaScript and use DOM
                                // storage; the SuppressLint annotation on the function mutes the
                                // lint check for enabling JavaScript.
                                settings.javaScriptEnabled = true
                                settings.setSupportZoom(true)
                                settings.allowContentAccess = true
                                settings.domStorageEnabled = true
                                // The HTML is loaded in the factory, which runs when the view is
                                // created; with no update block, a later termsHtml value does not
                                // reload the page.
                                loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                            }
                        }
                    )
                }
            }
        },
        toolbar = {
            WGToolbar(title = AppPrefs.remoteConfig?.termsToolbarText, navType = WGToolbarNavType.BACK, onNavigationClick = viewModel::onClose)
        }
    )
}

@Preview
@Composable
private fun TermsScreenPreview() {
    // The preview passes an empty event consumer, so any flow events are dropped.
    TermsScreen(KmmTermsViewModel()) {

    }
}
