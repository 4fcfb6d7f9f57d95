/*
 * Robolectric tests of where the app goes at start. Each test sets up the user, the network or the
 * server's content through AppHost, launches SplashActivity, and checks the activity it starts. It
 * finds that activity either by waiting for it with followNext or by reading the next started
 * intent. withServer receives, along with the test body, an edit of cms/configuration.json in the
 * server's data folder. That edit is how the configuration gains a forced update or a downtime.
 * The last test starts DowntimeAndUpdateActivity itself, with its prompt already filled in through
 * ViewModelPrefs.
 */
package gr.valdato.wave_grocery.splash

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.wave_grocery.AppHost
import gr.valdato.wave_grocery.activities.MenuActivity
import gr.valdato.wave_grocery.editJson
import gr.valdato.wave_grocery.followNext
import gr.valdato.wave_grocery.launch
import gr.valdato.wave_grocery.nextStartedActivity
import gr.valdato.wave_grocery.offline
import gr.valdato.wave_grocery.onboarding.OnboardingActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.screenRule
import gr.valdato.wave_grocery.shop
import gr.valdato.wave_grocery.signIn
import gr.valdato.wave_grocery.splash.downtimeAndUpdate.DowntimeAndUpdateActivity
import gr.valdato.wave_grocery.splash.noInternet.NoInternetActivity
import gr.valdato.wave_grocery.waitFor
import gr.valdato.wave_grocery.withServer
import gr.valdato.wave_grocery.PHONE
import org.robolectric.annotation.Config
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Splash's branches after the servers' setup: who the user is decides the next screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class SplashTest {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    private fun start() = launch<SplashActivity>()

    @Test
    fun offlineStartShowsNoInternetAndRestartsOnceBackOnline() {
        AppHost.offline()
        start()
        val screen = rule.followNext<NoInternetActivity>()
        rule.onNodeWithText("You are offline").assertExists()
        AppHost.online()
        // Coming back online starts the splash again. With CLEAR_TASK, that start replaces the
        // existing task rather than stacking on it, and the offline screen must also finish.
        val restart = rule.nextStartedActivity()
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        // Masking with the flag tests that bit alone, whatever other flags the intent carries.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        rule.waitFor { screen.isFinishing }
    }

    @Test
    fun whatsNewSeenGoesToOnboarding() {
        UserPrefs.showWhatsNew = false
        start()
        rule.followNext<OnboardingActivity>()
    }

    @Test
    fun signedInUserWithoutAddressChoosesOne() {
        AppHost.signIn()
        start()
        val next = rule.nextStartedActivity()
        assertEquals(ChooseAddressFromMapActivity::class.java.name, next.component?.className)
        // getBooleanExtra defaults to false, so a missing extra fails just as a false one does.
        assertTrue(next.getBooleanExtra("IS_POP_UP", false))
    }

    @Test
    fun guestWithAShopGoesHome() {
        AppHost.shop("10431")
        start()
        val next = rule.nextStartedActivity()
        assertEquals(MenuActivity::class.java.name, next.component?.className)
    }

    @Test
    fun outdatedAppIsSentToTheStore() = AppHost.withServer({ data ->
        File(data, "cms/configuration.json").editJson { cms ->
            cms.getJSONArray("data").getJSONObject(0).getJSONObject("content").put("appForceUpdateAndroid", JSONObject().put("id", "fu-1"))
            cms.getJSONObject("included").put("appForceUpdateAndroid", JSONArray().put(JSONObject().put("id", "fu-1").put("content",
                JSONObject().put("image", JSONObject.NULL).put("update_button_text", "Ενημέρωση").put("skip_button_text", JSONObject.NULL)
                    .put("description", "Κατεβάστε τη νέα έκδοση.").put("message", "Νέα έκδοση").put("version", "99.0"))))
        }
    }) {
        start()
        rule.followNext<DowntimeAndUpdateActivity>()
        rule.onNodeWithText("Νέα έκδοση").assertExists()
        rule.onNodeWithText("Ενημέρωση").performClick()
        val store = rule.nextStartedActivity()
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The update button opens the app's own package page through the market scheme with
        // ACTION_VIEW.
        assertEquals(Uri.parse("market://details?id=gr.valdato.wave_grocery"), store.data)
    }

    @Test
    fun downtimeUnderWayKeepsTheAppClosed() = AppHost.withServer({ data ->
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        File(data, "cms/configuration.json").editJson { cms ->
            cms.getJSONArray("data").getJSONObject(0).getJSONObject("content").put("appDowntime", JSONObject().put("id", "dt-1"))
            cms.getJSONObject("included").put("appDowntime", JSONArray().put(JSONObject().put("id", "dt-1").put("content",
                JSONObject().put("screen_title", "Συντήρηση").put("image", JSONObject.NULL).put("description", JSONObject.NULL)
                    .put("message", "Επιστρέφουμε σύντομα.").put("is_available", true)
                    .put("fromTime", now.minusSeconds(3600).toString()).put("toTime", now.plusSeconds(3600).toString()))))
        }
    }) {
        start()
        rule.followNext<DowntimeAndUpdateActivity>()
        rule.onNodeWithText("Επιστρέφουμε σύντομα.").assertExists()
    }

    @Test
    fun promptedUpdateCanBeSkipped() {
        // This test skips the splash and the server and fills in the update prompt directly, with
        // a skip button.
        ViewModelPrefs.downtimeAndUpdatePrefs = KmmDowntimeAndUpdateViewModel.Prefs(promptUpdateModel =
            RemoteConfig.ForceUpdateModel(message = "Νέα έκδοση", updateButtonText = "Ενημέρωση", skipButtonText = "Αργότερα"))
        UserPrefs.showWhatsNew = false
        launch<DowntimeAndUpdateActivity>()
        rule.onNodeWithText("Αργότερα").performClick()
        // With what's new already seen, skipping leads to onboarding in a fresh task.
        val next = rule.nextStartedActivity()
        assertEquals(OnboardingActivity::class.java.name, next.component?.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
