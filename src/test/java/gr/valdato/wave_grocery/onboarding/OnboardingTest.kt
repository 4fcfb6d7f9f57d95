/*
 * Robolectric tests, on a phone configuration, of the steps before an account, with the host's
 * setup loaded before each test. Each test launches one onboarding screen and taps through it by
 * visible text. It then checks the next started activity, the values written to UserPrefs and
 * ViewModelPrefs, or what a web view loaded. The last test first rewrites the server's shops.json
 * through withServer, leaving every shop with delivery as its only service, and only then enters a
 * postal code.
 */
package gr.valdato.wave_grocery.onboarding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import gr.valdato.kmmsharedmodule.logic.onboarding.login.KmmLoginViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.menu.tabs.home.profile.terms.TermsActivity
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.onboarding.login.LoginActivity
import gr.valdato.wave_grocery.onboarding.noServiceAvailable.NoServiceAvailableActivity
import gr.valdato.wave_grocery.onboarding.postalCode.PostalCodeActivity
import gr.valdato.wave_grocery.onboarding.whatsNew.WhatsNewActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.waitFor
import gr.valdato.wave_grocery.waitForNode
import gr.valdato.wave_grocery.webView
import androidx.compose.ui.test.hasText
import gr.valdato.wave_grocery.editJson
import gr.valdato.wave_grocery.withServer
import org.json.JSONArray
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import gr.valdato.wave_grocery.PHONE

/** The way in before an account: what's new, the onboarding choice with its terms, the guest's postal code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class OnboardingTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Before fun setUp() = AppHost.loadSetup()

    @Test
    fun whatsNewPagesThroughToOnboarding() {
        launch<WhatsNewActivity>()
        rule.onNodeWithText("Ψωνίστε πιο γρήγορα").assertExists()
        rule.onNodeWithText("Συνέχεια").performClick()
        rule.waitForNode(hasText("Οι λίστες σας"))
        rule.onNodeWithText("Ξεκινήστε").performClick()
        val next = rule.nextStartedActivity()
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        // Reaching the last page and starting onboarding turns showWhatsNew off.
        assertFalse(UserPrefs.showWhatsNew!!)
    }

    @Test
    fun loginWaitsForTheTermsToBeAccepted() {
        launch<OnboardingActivity>()
        rule.onNodeWithText("Σύνδεση").performClick()
        // The login choice first asks for the terms; accepting them starts LoginActivity as a
        // pop-up and records the acceptance.
        rule.onNodeWithText("Αποδοχή").performClick()
        val next = rule.nextStartedActivity()
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("IS_POP_UP", false))
        assertTrue(UserPrefs.hasAcceptedTerms)
        // The login prefs are filled for the next screen with the phone-or-card login type.
        assertEquals(KmmLoginViewModel.Prefs.LoginType.PHONE_OR_CARD, ViewModelPrefs.Onboarding.loginPrefs?.loginType)
    }

    @Test
    fun termsLinkShowsTheFullTerms() {
        launch<OnboardingActivity>()
        rule.onNodeWithText("Συνέχεια ως επισκέπτης").performClick()
        rule.onNodeWithText("Διαβάστε τους όρους χρήσης", substring = true).performClick()
        val terms = rule.followNext<TermsActivity>()
        // The page is handed over as a document, not as a data address, which would end at a '#' or misread a '%'.
        rule.waitFor { terms.webView()?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // The handed-over data must contain the terms' heading as HTML.
        assertTrue(shadowOf(terms.webView()).lastLoadDataWithBaseURL.data.contains("<h1>Όροι χρήσης</h1>"))
    }

    @Test
    fun guestWithAServedPostalCodeGoesHome() {
        // With the terms already accepted, the guest choice is expected to lead straight to the
        // postal code screen.
        UserPrefs.hasAcceptedTerms = true
        launch<OnboardingActivity>()
        rule.onNodeWithText("Συνέχεια ως επισκέπτης").performClick()
        rule.followNext<PostalCodeActivity>()
        // onNode requires exactly one match, so the postal code field must be the only node that
        // accepts text.
        rule.onNode(hasSetTextAction()).performTextInput("10431")
        rule.onNodeWithText("Continue").performClick()
        val next = rule.nextStartedActivity()
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertTrue(UserPrefs.isGuest)
        // 10431 is served by shop s1, which becomes the guest's selected shop.
        assertEquals("s1", UserPrefs.deliveryPreferences?.selectedShop?.shopId)
    }

    @Test
    fun unservedPostalCodeShowsNoServiceAvailable() = AppHost.withServer({ data ->
        File(data, "shops.json").editJson { shops ->
            for (i in 0 until shops.getJSONArray("shops").length())
                // Every shop's services are replaced by an array holding only delivery.
                shops.getJSONArray("shops").getJSONObject(i).put("services", JSONArray().put("delivery"))
        }
    }) {
        // Fresh postal code prefs are set, since this screen is launched directly rather than
        // reached from onboarding.
        ViewModelPrefs.Onboarding.postalCodePrefs = KmmPostalCodeViewModel.Prefs()
        launch<PostalCodeActivity>()
        rule.onNode(hasSetTextAction()).performTextInput("54624")
        rule.onNodeWithText("Continue").performClick()
        val screen = rule.followNext<NoServiceAvailableActivity>()
        rule.onNodeWithText("We do not deliver to this postal code yet.").assertExists()
        // The no-service state is recorded in UserPrefs as well as shown on screen.
        assertTrue(UserPrefs.noServicesAvailable)
        rule.onNodeWithText("Enter another postal code").performClick()
        // Choosing to enter another postal code closes the no-service screen.
        rule.waitFor { screen.isFinishing }
    }
}
