/*
 * Tests sign-in through a provider's page for a user who has no account yet. The test stores the
 * provider and the action in the prefs, launches the screen, reads the URL its WebView was told to
 * load, fetches that page directly, and passes the redirect target to the screen's WebViewClient
 * through onPageStarted. That page start must move the user on to completing the profile, with a
 * request id saved for that next step.
 */
package gr.valdato.wave_grocery.onboarding.externalLogin

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthApiConstants.ExternalLoginAction
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.logic.onboarding.externalLogin.KmmExternalLoginViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.completeProfile.CompleteProfileActivity
import gr.valdato.wave_grocery.webView
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sign-in with a provider's page in a WebView. Robolectric's WebView loads nothing, so the test does
 * what the browser would: it opens the page the screen loads (the server's provider page) and hands
 * the address it redirects to back to the screen's WebViewClient.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class ExternalLoginTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun providerPageSignsANewUserUpToCompleteTheProfile() {
        AppHost.loadSetup()
        // The screen reads the provider and the action from these prefs, so they must be set
        // before launch.
        ViewModelPrefs.Onboarding.externalLoginPrefs = KmmExternalLoginViewModel.Prefs(ExternalLoginProvider.GOOGLE, ExternalLoginAction.LOGIN)
        val screen = launch<ExternalLoginActivity>()
        // The WebView is created only after launch, so the test waits for it before reading what
        // it loaded.
        rule.waitFor { screen.webView() != null }
        val web = screen.webView()!!
        // lastLoadedUrl is the address the screen gave the WebView; the test fetches it over HTTP
        // itself.
        val page = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
        // Redirects are turned off so that the Location header can be read here and not followed.
        page.instanceFollowRedirects = false
        val back = page.getHeaderField("Location")
        // The screen sees the return through its client's page-start callback, so the test calls
        // it with the redirect target.
        shadowOf(web).webViewClient.onPageStarted(web, back, null)
        assertEquals(CompleteProfileActivity::class.java.name, rule.nextStartedActivity().component?.className)
        // The request id is stored in the prefs, where the profile screen reads it.
        assertNotNull(ViewModelPrefs.Onboarding.completeProfilePrefs?.completeProfileRequestId)
    }
}
