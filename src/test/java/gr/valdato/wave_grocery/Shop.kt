package gr.valdato.wave_grocery

import android.os.Looper
import android.util.ArrayMap
import com.russhwolf.settings.SharedPreferencesSettings
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import java.io.File
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel.Prefs.StartingPoint
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run until the condition holds (for set-ups made before any screen is up). */
fun AppHost.idleUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/**
 * Keeps one settings store for the whole test JVM. The prefs objects are process-wide and keep the
 * store they were made with; each test has a new Application and Robolectric empties the framework's
 * cache of stores, so a prefs reader made later (each view model's PrefsListener) would get a second
 * store of the same file and never hear the objects' writes. Putting the objects' store back in that
 * cache makes every reader share it again.
 */
@Suppress("UNCHECKED_CAST")
fun AppHost.onePrefsStore() {
    val settings = AppPrefs.globalPrefs as? SharedPreferencesSettings ?: return
    val store = SharedPreferencesSettings::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(settings)
    val file = store.javaClass.getDeclaredField("mFile").apply { isAccessible = true }.get(store) as File
    val cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache").apply { isAccessible = true }
    val all = cache.get(null) as ArrayMap<String, ArrayMap<File, Any>>? ?: ArrayMap<String, ArrayMap<File, Any>>().also { cache.set(null, it) }
    all.getOrPut(app.packageName) { ArrayMap() }[file] = store
}

/** [screenRule] with [onePrefsStore]: for tests that run screens after other tests in the same JVM. */
fun AppHost.menuRule(): TestRule = RuleChain.outerRule(screenRule()).around(object : ExternalResource() {
    override fun before() = onePrefsStore()
})

/**
 * What the splash and the postal-code step leave behind, done through the app's own code: the
 * servers' setup loaded ([loadSetup]), then the postal code checked and a
 * shop chosen. Without a sign-in ([signIn] first) the postal code step signs in as a guest, as
 * onboarding does; after one it only sets the delivery preferences, as delivery options does.
 */
fun AppHost.shop(postalCode: String = "10431") {
    loadSetup()
    val start = if (UserPrefs.isLoggedInUser()) StartingPoint.DELIVERY_OPTIONS else StartingPoint.ONBOARDING
    val step = KmmPostalCodeViewModel(KmmPostalCodeViewModel.Prefs(start))
    var done = false
    val watch = step.event.watchScope { done = it is KmmPostalCodeFlow.GoToHome || it is KmmPostalCodeFlow.CloseScreen }
    step.init()
    step.checkPostalCode(postalCode)
    step.continueButtonClicked()
    idleUntil { done }
    watch.close()
    checkNotNull(UserPrefs.deliveryPreferences?.selectedShop) { "no shop for $postalCode" }
}
