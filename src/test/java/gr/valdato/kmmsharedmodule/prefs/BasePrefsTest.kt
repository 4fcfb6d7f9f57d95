/*
 * Checks the prefs base class against Robolectric's device-backed settings store, using one typed
 * key, one sample model and one anonymous subclass shared by both tests. setUp clears the store
 * before each test, so a value saved earlier cannot leak into the next one. A second anonymous
 * subclass reading the saved value shows that values live in the shared settings, not in the
 * instance. The listener test drives the main looper itself while it waits for callbacks.
 */
package gr.valdato.kmmsharedmodule.prefs

import android.os.Looper
import com.russhwolf.settings.MapSettings
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

/**
 * The prefs store JSON in the device's settings (the app's Application sets them up): what is saved
 * loads back, in any prefs object; null, removal and an undecodable value load as nothing; onUpdate
 * reports changes of its own key until it is deactivated.
 */
@RunWith(RobolectricTestRunner::class)
class BasePrefsTest {
    private val key = PreferenceKey<UserAddressModel>("TEST_ADDRESS")
    private val address = UserAddressModel(id = "a1", street = "Σκουφά", streetNo = "20", postalCode = "10673", latitude = 37.98)
    private val prefs = object : BasePrefs() {}

    @Before
    fun setUp() = prefs.clearEverything()

    @Test
    fun aValueRoundTripsThroughTheDevicesSettings() {
        // Guards that the store in use is not the in-memory MapSettings, so the round trip really
        // goes through Android settings.
        assertFalse(prefs.globalPrefs is MapSettings)
        prefs.save(key, address)
        assertEquals(address, prefs.load(key))
        // A fresh instance reads the same value, so storage is shared rather than held per object.
        assertEquals(address, object : BasePrefs() {}.load(key))

        prefs.save(key, null)
        assertNull(prefs.load(key))
        prefs.save(key, address)
        prefs.remove(key)
        assertFalse(prefs.globalPrefs.hasKey(key.name))

        // Writes raw text under the key, bypassing save, so load has to cope with content that
        // does not decode.
        prefs.globalPrefs.putString(key.name, "[not an address]")
        assertNull(prefs.load(key))
    }

    @Test
    fun onUpdateReportsChangesOfItsKeyUntilDeactivated() {
        val updates = AtomicInteger()
        val listener = prefs.onUpdate(key) { updates.incrementAndGet() }!!

        prefs.save(key, address)
        // A save under a different key must not reach the listener, so the count has to stay at
        // one.
        prefs.save(PreferenceKey<String>("OTHER"), "x")
        awaitCount(updates, 1)

        listener.deactivate()
        // After deactivation the same key changes again; the sleep and idle pass give any stray
        // callback time to arrive before the count is checked.
        prefs.save(key, address.copy(id = "a2"))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, updates.get())
    }

    /**
     * Polls until counter reaches expected or five seconds pass, idling the main looper each
     * round; the extra 200 ms afterwards lets a surplus callback land, so an overshoot such as 2
     * when 1 was expected also fails.
     */
    private fun awaitCount(counter: AtomicInteger, expected: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        while (counter.get() < expected && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(200)
        assertEquals(expected, counter.get())
    }
}
