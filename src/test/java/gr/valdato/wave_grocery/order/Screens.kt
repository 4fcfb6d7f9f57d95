package gr.valdato.wave_grocery.order

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import gr.valdato.wave_grocery.AppHost
import org.junit.rules.ExternalResource

/**
 * Starts screens as the system would and closes them after the test (a screen left open keeps its
 * animations running into the next test).
 */
class Screens : ExternalResource() {
    private val open = mutableListOf<ActivityScenario<*>>()

    fun <A : Activity> start(intent: Intent): A {
        var screen: A? = null
        open += ActivityScenario.launch<A>(intent).onActivity { screen = it }
        return screen!!
    }

    inline fun <reified A : Activity> start(): A = start(Intent(AppHost.app, A::class.java))

    override fun after() = open.reversed().forEach { it.close() }
}
