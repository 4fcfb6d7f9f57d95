/*
 * Robolectric tests, on a phone configuration, of behaviour that screens share through
 * BaseActivity. Each test launches a screen, drives its view model or its UI, and checks what
 * follows in the views, dialogs, next started activity or preferences. The host's setup is loaded
 * before every test. Errors are produced by passing showError a wrapper from error that carries
 * only a status code, so 401 and 503 can be seen taking different paths. The offline test goes
 * through a real request instead, switching the host's connectivity off before the tap and on
 * again afterwards.
 */
package gr.valdato.wave_grocery.base

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.onboarding.forgotPassword.KmmForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.customViews.BaseScreen
import androidx.compose.ui.test.onNodeWithText
import gr.valdato.wave_grocery.PHONE
import gr.valdato.wave_grocery.R
import gr.valdato.wave_grocery.dialog
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.loadSetup
import gr.valdato.wave_grocery.message
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.offline
import gr.valdato.wave_grocery.onboarding.forgotPassword.ForgotPasswordActivity
import gr.valdato.wave_grocery.onboarding.noServiceAvailable.NoServiceAvailableActivity
import gr.valdato.wave_grocery.webView
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.splash.SplashActivity
import gr.valdato.wave_grocery.splash.downtimeAndUpdate.DowntimeAndUpdateActivity
import gr.valdato.wave_grocery.splash.noInternet.NoInternetActivity
import gr.valdato.wave_grocery.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What every screen gets from BaseActivity: its view model's loader, dialogs and errors, and the web page screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class BaseActivityTest {
    /**
     * Order 0 makes the host's rule the outer one, so it is in place before the Compose rule of
     * order 1 starts and is still there after it ends.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Before fun setUp() = AppHost.loadSetup()

    /**
     * Builds an error wrapper whose only set field is the HTTP status, e.g. error(503) for the
     * downtime case and error(401) for the expired session.
     */
    private fun error(status: Int) = KmmErrorWrapperModel(KmmBaseResponse.ErrorModel().apply { this.status = status })

    @Test
    fun loaderFollowsTheViewModel() {
        val screen = launch<NoServiceAvailableActivity>()
        // True only while the progress view exists in the decor view and is shown; a missing view
        // counts as hidden.
        fun loader() = screen.window.decorView.findViewById<View>(R.id.progressView)?.isShown == true
        screen.viewModel!!.showLoader(true)
        rule.waitFor { loader() }
        screen.viewModel!!.showLoader(false)
        rule.waitFor { !loader() }
    }

    @Test
    fun theScreensLoaderKeepsTapsFromTheContentBeneath() {
        var taps = 0
        // Replaces the launched screen's content with a BaseScreen whose loader is on, drawn over
        // a button that counts its taps.
        launch<NoServiceAvailableActivity>().setContent {
            BaseScreen(showLoader = true) { Button(onClick = { taps++ }) { Text("Συνέχεια") } }
        }
        rule.onNodeWithText("Συνέχεια").performClick()
        rule.waitForIdle()
        // The click was sent and the UI allowed to settle, so a count of 0 means the button
        // beneath the loader never received it.
        assertEquals(0, taps)
    }

    @Test
    fun dialogEventShowsADialog() {
        val screen = launch<NoServiceAvailableActivity>()
        screen.viewModel!!.showDialog(StringDesc.Raw("Προσοχή"), StringDesc.Raw("Το καλάθι άλλαξε."))
        // Only the message is compared; the dialog is the one rule.dialog finds after the event.
        assertEquals("Το καλάθι άλλαξε.", rule.dialog().message)
    }

    @Test
    fun aRequestFailingOfflineOpensNoInternetUntilBackOnline() {
        // The forgot-password prefs are set before launch, with an email as the input type and
        // value, so the screen starts with something to send.
        ViewModelPrefs.Onboarding.forgotPasswordPrefs =
            KmmForgotPasswordViewModel.Prefs(KmmForgotPasswordViewModel.Prefs.InputType.EMAIL, "someone@example.com")
        launch<ForgotPasswordActivity>()
        // Going offline before the tap makes the request fail without a connection, which is what
        // opens NoInternetActivity.
        AppHost.offline()
        rule.onNodeWithText("Continue").performClick()
        val noInternet = rule.followNext<NoInternetActivity>()
        // Coming back online is what lets the no-internet screen finish; waiting for isFinishing
        // checks that it closed by itself.
        AppHost.online()
        rule.waitFor { noInternet.isFinishing }
        // the request to start over (true) was taken up, and cleared, by the screen underneath
        rule.waitFor { SessionPrefs.reInitVM == false }
    }

    @Test
    fun serverDownOpensTheDowntimeScreen() {
        val screen = launch<NoServiceAvailableActivity>()
        screen.viewModel!!.showError(error(503))
        // A 503 is judged by the class name in the next started activity's component.
        assertEquals(DowntimeAndUpdateActivity::class.java.name, rule.nextStartedActivity().component?.className)
    }

    @Test
    fun expiredSessionRestartsTheApp() {
        val screen = launch<NoServiceAvailableActivity>()
        screen.viewModel!!.showError(error(401))
        val dialog = rule.dialog()
        assertEquals("Your session has expired. Please log in again.", dialog.message)
        // Clicking the dialog's positive button is what starts the restart checked below.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val restart = rule.nextStartedActivity()
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // The clear-task flag means the restart replaces the whole task, not only the top screen.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun webPageScreenOpensFromItsExtrasAndClosesAsAModal() {
        val page = "${AppHost.url}/pages/faq"
        // The web page screen takes its URL, toolbar title and modal flag as intent extras, and
        // each of them is checked in turn below.
        val screen = launch<GenericWebViewActivity>(Intent(AppHost.app, GenericWebViewActivity::class.java)
            .putExtra(GenericWebViewActivity.URL, page).putExtra(GenericWebViewActivity.TOOLBAR_STRING, "Συχνές ερωτήσεις")
            .putExtra(BaseActivity.IS_MODAL, true))
        assertEquals("Συχνές ερωτήσεις", screen.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(page, shadowOf(screen.webView()).lastLoadedUrl)
        val close = screen.findViewById<ImageView>(R.id.navigationIcon)!!
        // Opened as a modal, the navigation icon shows the close drawable; shadowOf reports the
        // resource the drawable was created from.
        assertEquals(R.drawable.close, shadowOf(close.drawable).createdFromResId)
        close.performClick()
        assertTrue(screen.isFinishing)
        // The pending exit animation slides the screen down, the way a modal closes.
        assertEquals(R.anim.slide_out_down, shadowOf(screen).pendingTransitionExitAnimationResourceId)
    }
}
