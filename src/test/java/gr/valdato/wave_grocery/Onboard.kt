package gr.valdato.wave_grocery

import android.app.Activity
import android.app.AlertDialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import com.russhwolf.settings.SharedPreferencesSettings
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import coil.Coil
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.communication.apiRequests.ApiKritikosRegisterRequest
import gr.valdato.kmmsharedmodule.enums.KritikosOtpVerificationType
import kotlinx.coroutines.runBlocking
import gr.valdato.kmmsharedmodule.base.ServerAddresses
import org.json.JSONObject
import java.io.File
import java.nio.file.Files
import gr.valdato.kmmsharedmodule.logic.splash.KmmSplashRepository
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A phone-sized screen for @Config(qualifiers = PHONE) (Robolectric's default one cuts off the screens' bottom buttons). */
const val PHONE = "w360dp-h780dp"

/** The screens [launch] started in this test, oldest first: closed (destroyed) when it ends. */
private val launched = mutableListOf<Pair<Activity, ActivityScenario<*>>>()

/**
 * [AppHost.rule], plus what the device does and Robolectric does not: the Facebook SDK's init provider
 * (declared in the manifest) started; and what running several screen tests in one JVM needs, since
 * each test has a new Application while process-wide objects keep the first: Coil's image loader
 * dropped before each test; the preferences that each new PrefsListener opens (multiplatform-settings'
 * no-arg Settings()) the very ones the prefs objects write, or no listener hears a change; and every
 * screen [launch] started destroyed after the test (a screen left running keeps Compose's frame clock
 * from ticking in the next one).
 */
fun AppHost.screenRule(): TestRule = RuleChain.outerRule(rule()).around(object : ExternalResource() {
    override fun before() {
        // Drops the image loader still held from an earlier test's Application.
        Coil.reset()
        // Runs the provider that the manifest declares, as a device would at start.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // Reads, by reflection, the SharedPreferences behind AppPrefs.globalPrefs, which is the
        // store the prefs objects write to.
        val shared = SharedPreferencesSettings::class.java.getDeclaredField("delegate")
            .apply { isAccessible = true }.get(AppPrefs.globalPrefs) as SharedPreferences
        // Replaces the context that multiplatform-settings' no-arg Settings() uses with one that
        // returns that same SharedPreferences for any name, so new listeners watch the store that
        // receives the writes.
        Class.forName("com.russhwolf.settings.NoArgKt").getDeclaredField("appContext").apply { isAccessible = true }
            .set(null, object : ContextWrapper(app) { override fun getSharedPreferences(name: String?, mode: Int) = shared })
    }
    override fun after() {
        // Closes newest first, as a back stack unwinds; runCatching keeps one failing close from
        // stopping the rest.
        launched.asReversed().forEach { runCatching { it.second.close() } }
        launched.clear()
    }
})

/** Starts the screen [intent] names, as the system would (use with createEmptyComposeRule and [screenRule]). */
fun <A : Activity> launch(intent: Intent): A {
    val scenario = ActivityScenario.launch<A>(intent)
    var screen: A? = null
    // onActivity hands back the running instance, which is recorded with its scenario so that the
    // rule and returnTo can close it.
    scenario.onActivity { screen = it }
    launched += screen!! to scenario
    return screen!!
}

/**
 * The screens started after [screen] have finished: they go, and [screen] is in front again, as the
 * system does (a stopped screen's Compose content does not update until it is started again).
 */
fun ComposeTestRule.returnTo(screen: Activity) {
    // Finds the screen by identity, so the screen has to have been started through launch; every
    // entry after it is closed newest first.
    val at = launched.indexOfFirst { it.first === screen }
    launched.drop(at + 1).asReversed().forEach { runCatching { it.second.close() } }
    // Removes from the end until only the entries up to and including the screen remain.
    while (launched.size > at + 1) launched.removeAt(launched.lastIndex)
    // Bringing the screen back to RESUMED restarts it, so its Compose content updates again.
    launched[at].second.moveToState(Lifecycle.State.RESUMED)
    waitForIdle()
}

/** Starts [A] with no extras. */
inline fun <reified A : Activity> launch(): A = launch(Intent(AppHost.app, A::class.java))

/** The device loses its connection (the network stays, with no internet capability). */
fun AppHost.offline() {
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    // Replaces the active network's capabilities with an empty set, which undoes online().
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
}

/** What the splash loads before the first screen, through the app's own repository: main, remote and design-system config. */
fun AppHost.loadSetup() {
    val splash = KmmSplashRepository()
    // Each success increments loaded, and the looper is idled until all three have answered; any
    // error callback throws.
    var loaded = 0
    splash.fetchMainConfig({ loaded++ }, { error("no configuration: $it") })
    splash.fetchRemoteConfig({ loaded++ }, { error("no remote config") })
    splash.fetchDesignSystemConfig({ loaded++ }, { error("no design-system config") })
    idleUntil { loaded == 3 }
}

/**
 * Runs [block] with the app pointed at a second server stand-in, on a copy of the server's data that
 * [edit] changes first (e.g. a configuration the main server's data does not have).
 */
fun AppHost.withServer(edit: (data: File) -> Unit, block: () -> Unit) {
    val data = Files.createTempDirectory("data").toFile()
    File("stubs/server/data").copyRecursively(data)
    edit(data)
    val (process, address) = startServer(data)
    // finally points the app back at the main server and stops the second one, even when block
    // throws.
    try {
        ServerAddresses.server = address
        block()
    } finally {
        ServerAddresses.server = url
        process.destroy()
    }
}

/** Rewrites a JSON file of the server's data. */
fun File.editJson(edit: (JSONObject) -> Unit) = writeText(JSONObject(readText()).also(edit).toString())

/** A phone number no account has yet (Greek mobile form). */
fun newPhone() = "69" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')

/**
 * A verified account made the way the phone-or-card onboarding makes it (register with the user's
 * details, then the code the server sent by SMS), through the app's own client; [card] is its
 * loyalty card, if any. Returns the phone.
 */
fun AppHost.phoneAccount(phone: String = newPhone(), card: String? = null): String = runBlocking {
    // runBlocking makes the suspending client calls synchronous.
    val auth = KmmApiServicesImpl().authKritikosApiServices()
    // The register response carries the verification token that verifyOtp needs, together with the
    // code read from the server's output for this phone.
    val sent = auth.register(ApiKritikosRegisterRequest("$phone@example.com", "Νίκος", "Παππάς", phone, card, true))
    auth.verifyOtp(sent.payload.verification.verificationToken, codeSentTo(phone), KritikosOtpVerificationType.REGISTRATION)
    phone
}

/** The text field whose label (or text) is [label]. */
fun ComposeTestRule.field(label: String): SemanticsNodeInteraction = onNode(hasSetTextAction() and hasText(label))

/** Nodes of [screen] only: the screens under the newest one stay composed (as on the back stack). */
fun isOn(screen: Activity) = SemanticsMatcher("on ${screen::class.simpleName}") {
    (it.root as? ViewRootForTest)?.view?.rootView === screen.window.decorView
}

/** The (one) text field of [screen], and its node with [text]. */
fun ComposeTestRule.fieldOn(screen: Activity): SemanticsNodeInteraction = onNode(hasSetTextAction() and isOn(screen))
/**
 * Like fieldOn, this is limited to the screen through isOn, so the same text on a screen lower in
 * the stack is not matched.
 */
fun ComposeTestRule.textOn(screen: Activity, text: String): SemanticsNodeInteraction = onNode(hasText(text) and isOn(screen))

/** Waits until a node matching [matcher] is there (answers and the screens' updates come asynchronously). */
fun ComposeTestRule.waitForNode(matcher: SemanticsMatcher) = waitFor { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

/** Asserts that [intent] starts [A] and starts it, as the system would; returns the running screen. */
inline fun <reified A : Activity> ComposeTestRule.follow(intent: Intent): A {
    // The intent's component has to name A exactly; the intent is then launched and recorded like
    // any other screen.
    assertEquals(A::class.java.name, intent.component?.className)
    return launch(intent)
}

/** Waits for the next started screen, asserts it is [A] and starts it. */
inline fun <reified A : Activity> ComposeTestRule.followNext(): A = follow(nextStartedActivity())

/** Waits for the app's alert dialog and returns it. */
fun ComposeTestRule.dialog(): AlertDialog {
    // Polls through waitFor until Robolectric's latest alert dialog is showing, then returns that
    // latest dialog.
    waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
    return ShadowAlertDialog.getLatestAlertDialog()
}

/** The message the alert dialog shows. */
val AlertDialog.message: String get() = shadowOf(this).message.toString()

/** The WebView a screen shows, if any. */
fun Activity.webView(): WebView? {
    // Depth-first search from the decor view: the view itself when it is a WebView, else the first
    // one found among a ViewGroup's children in order, and null when none is found.
    fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(window.decorView)
}
