/*
 * Walks the app's own start-up chain and prints each step. Each screen is launched directly, and
 * the test waits up to 10 seconds for the next screen it starts. It then prints the current
 * screen's texts and follows on to that next screen. The loop ends at the first screen that starts
 * nothing in time, and the empty Compose rule only serves to read the Compose texts.
 */
package gr.valdato.wave_grocery

import android.app.Activity
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.allViews
import gr.valdato.wave_grocery.splash.SplashActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's start, on its host here (`mvn -B test -Dtest=Start`; its name is no test's, so a plain
 * `mvn -B test` leaves it out): the server stand-in and the device as the tests have them,
 * SplashActivity launched as the system would, then each screen the app starts by itself, until one
 * waits for the user. Prints each screen's name and the texts it shows; asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE)
class Start {
    @get:Rule(order = 0) val host = AppHost.screenRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()

    @Test
    fun start() {
        var screen: Activity = launch<SplashActivity>()
        while (true) {
            // A timeout from nextStartedActivity becomes null instead of failing the test.
            val next = runCatching { rule.nextStartedActivity(10_000) }.getOrNull()
            // The current screen is printed after the wait, so its texts are read once it has had
            // up to 10 seconds to render.
            println("== ${screen::class.java.simpleName}")
            texts(screen).forEach { println("   $it") }
            // A null next screen breaks out of the loop.
            screen = launch(next ?: break)
        }
    }

    /** The texts the screen's views and its Compose content show. */
    private fun texts(screen: Activity): List<String> {
        // Collects visible TextViews anywhere in the screen's window.
        val shown = screen.window.decorView.allViews.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
        // Reads Compose texts from the unmerged nodes of this screen only; if reading fails, there
        // are no Compose texts.
        val composed = runCatching {
            rule.onAllNodes(isOn(screen), useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        }.getOrDefault(emptyList())
        // Blank strings are dropped from the combined list.
        return (shown + composed).filter { it.isNotBlank() }
    }
}
