/*
 * Runs the app's start under Robolectric: it launches SplashActivity, then checks that
 * WhatsNewActivity is the next activity started and that AppPrefs holds a remote config
 * afterwards.
 */
package gr.valdato.wave_grocery

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.wave_grocery.onboarding.whatsNew.WhatsNewActivity
import gr.valdato.wave_grocery.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program's start: Application, then Splash, which loads the servers' setup and moves on. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * With order 0 this is the outer rule, so it is set up before the compose rule starts and torn
     * down after it ends.
     */
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun firstStartLoadsTheSetupAndShowsWhatsNew() {
        launch<SplashActivity>()
        val next = rule.nextStartedActivity()
        assertEquals(WhatsNewActivity::class.java.name, next.component?.className)
        assertNotNull(AppPrefs.remoteConfig)
    }
}
