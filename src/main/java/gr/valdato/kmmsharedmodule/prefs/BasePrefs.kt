package gr.valdato.kmmsharedmodule.prefs

import fn.c1_2
import fn.i_2
import fn.o0_2
import fn.p0_2
import gr.valdato.kmmsharedmodule.utils.jsonBuilder
import kotlin.coroutines.Continuation
import kotlinx.serialization.serializer
import ph.c_2
import ph.d_2
import ph.e_2
import ph.f_2
import ph.g_2

/**
 * Base class for a Preferences helper.
 */
open class BasePrefs() {
    /**
     * Prefs implementation that is used to read and write all preferences.
     */
    val globalPrefs: f_2

    /**
     * Initiate the preferences.
     */
    init {
        // If the first source throws, c_2() is used instead, so globalPrefs is always assigned and
        // later calls never see it unset.
        globalPrefs = try {
            d_2.a()
        } catch(t: Exception) {
            c_2()
        }
    }

    /** Clear preferences of current implementation. */
    fun clearEverything() = try {
        globalPrefs.clear()
    } catch(t: Exception) {
        println("BasePrefs.clearEverything failed: $t")
    }

    /** Generic getter for an observable prefs implementation */
    val observablePrefs: e_2?
        get() = globalPrefs as? e_2

    /**
     * Loads a previously saved preference for this key. Returns null if the key has no value, or if
     * loading fails for some reason.
     */
    inline fun<reified T> PreferenceKey<T>.load(): T? = try {
        // A missing key returns null without decoding, and a stored value that fails to decode
        // also returns null instead of throwing.
        globalPrefs.b(name)?.let {
            try {
                val json = jsonBuilder
                json.b(json.a().serializer<T?>(), it)
            } catch(t: Exception) {
                println(t)
                null
            }
        }
    } catch(t: Exception) {
        println("BasePrefs.load failed: $t")
        null
    }

    /**
     * Convenience method for observable prefs. The provided action is launched in a coroutine
     * whenever the value of this key changes. To cancel the callback, keep a reference to the
     * returned listener and deactivate it later.
     */
    fun <T> PreferenceKey<T>.onUpdate(action: suspend () -> Unit): g_2? = try {
        // Returns null, with no listener registered, when globalPrefs does not implement e_2.
        observablePrefs?.a(name) {
            val block: suspend o0_2.() -> Unit = {
                try {
                    // Exceptions from the action are caught here, so they are logged rather than
                    // thrown out of the launched coroutine.
                    action()
                } catch (t: Exception) {
                    println("Action execution in BasePrefs.onUpdate failed: $t")
                }
            }
            // Launches the block with the default start mode.
            @Suppress("UNCHECKED_CAST")
            i_2.d(p0_2.b(), c1_2.a(), null, block as Function2<o0_2, Continuation<Unit>, Any?>, 2, null)
        }
    } catch(t: Exception) {
        println("BasePrefs.onUpdate failed: $t")
        null
    }

    /**
     * Removes a previously saved preference for this key.
     */
    fun<T> PreferenceKey<T>.remove() = try {
        globalPrefs.remove(name)
    } catch(t: Exception) {
        println("BasePrefs.remove failed: $t")
    }

    /**
     * Saves the value for the given key, unless there is a serialization issue.
     */
    inline fun<reified T> PreferenceKey<T>.save(value: T) = try {
        // A serialization failure yields null from the inner catch; the !! then throws, the outer
        // catch logs it, and nothing is written.
        globalPrefs.putString(this.name, try {
            val json = jsonBuilder
            json.c(json.a().serializer<T?>(), value)
        } catch(t: Exception) {
            println(t)
            null
        }!!)
    } catch(t: Exception) {
        println("BasePrefs.save failed: $t")
    }
}
