/*
 * Shared fixture for the app's Robolectric tests. It starts a Python server process once per JVM
 * and points the app's server address at it. It also collects the server's stdout lines, so tests
 * can read one-time codes from them. The first use of the object runs init, which starts the
 * server lazily through url; rule() then marks the device online and clears every prefs object
 * before each test. The ComposeTestRule extensions advance the main looper in 100 ms steps while
 * they wait, so posted and delayed work runs.
 */
package gr.valdato.wave_grocery

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import gr.valdato.kmmsharedmodule.base.ServerAddresses
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the app's tests run on: the server stand-in (stubs/server) as one subprocess for the whole
 * test JVM, the `wave.server` setting pointing the app at it, and a device that is online.
 */
object AppHost {
    /**
     * Holds every stdout line after the first; a daemon reader thread fills it and codeSentTo
     * drains it, and a line polled and skipped is gone for good.
     */
    private val codes = LinkedBlockingQueue<String>()

    /**
     * Starts a server stand-in on a free port, on [data] if given (else its own data folder), and
     * returns it with its base URL; the one-time codes it prints go to [codeSentTo].
     */
    fun startServer(data: File? = null): Pair<Process, String> {
        // Port 0 lets the server pick a free port; the process runs in the working directory, so
        // the script path is relative to it, and stderr is discarded.
        val process = ProcessBuilder(listOf("python3", "stubs/server/server.py", "--port", "0") +
                (data?.let { listOf("--data", it.path) } ?: emptyList()))
            .directory(File(System.getProperty("user.dir")))
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
        val out = process.inputStream.bufferedReader()
        // The first line has to announce the address; a process that exits without any output
        // fails here.
        val first = out.readLine() ?: error("the server stand-in did not start")
        // A daemon thread keeps reading, so the pipe never fills and the JVM can still exit.
        Thread { out.forEachLine { codes.add(it) } }.apply { isDaemon = true }.start()
        // The base URL is whatever follows "listening on " in that first line.
        return process to first.substringAfter("listening on ").trim()
    }

    /** The stand-in the whole test JVM uses, and its base URL. */
    private val server by lazy {
        // The shutdown hook kills the server process when the test JVM ends.
        startServer().also { (process, _) -> Runtime.getRuntime().addShutdownHook(Thread { process.destroy() }) }
    }
    val url: String get() = server.second

    /**
     * Sets both the system property and ServerAddresses.server; reading url here starts the server
     * on the object's first use.
     */
    init {
        System.setProperty(ServerAddresses.PROPERTY, url)
        ServerAddresses.server = url
    }

    /** The one-time code the server last sent to this address (mail or phone), waiting for it. */
    fun codeSentTo(address: String): String {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Each wait lasts at most 200 ms so the 10-second deadline is rechecked; lines for
            // other addresses are dropped, and the code is the text after the last "code ".
            val line = codes.poll(200, TimeUnit.MILLISECONDS) ?: continue
            if (line.contains(address)) return line.substringAfterLast("code ").trim()
        }
        error("no code was sent to $address")
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The device is online (Robolectric's network has no capabilities by default). */
    fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Prefs are process-wide objects: each test starts from empty ones. */
    fun clearPrefs() {
        listOf(AppPrefs, UserPrefs, SessionPrefs, DBCartPrefs, DBListsPrefs, ViewModelPrefs).forEach { it.clearEverything() }
    }

    /** A rule for the tests that run the app: server, online device, empty prefs. */
    fun rule() = object : ExternalResource() {
        override fun before() {
            // Touches url so the server is running before the test body starts.
            url
            online()
            clearPrefs()
        }
    }
}

/** Lets the main looper run (delayed tasks included) until the condition holds. */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) {
        // Each poll advances the main looper's clock by 100 ms and runs whatever falls due before
        // the condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

/** Waits for the next screen the app starts and returns its intent. */
fun ComposeTestRule.nextStartedActivity(timeoutMillis: Long = 15_000): Intent {
    val app = shadowOf(AppHost.app)
    var next: Intent? = null
    // Robolectric's nextStartedActivity removes the intent it returns, so each call yields a later
    // screen.
    waitFor(timeoutMillis) { next = app.nextStartedActivity; next != null }
    return next!!
}
