package gr.valdato.kmmsharedmodule.prefs

import com.russhwolf.settings.MapSettings
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsListener
import gr.valdato.kmmsharedmodule.utils.jsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.serializer

/**
 * Base class for a Preferences helper.
 */
open class BasePrefs() {
    /**
     * Prefs implementation that is used to read and write all preferences.
     */
    val globalPrefs: Settings

    /**
     * Initiate the preferences.
     */
    init {
        // If the first source throws, MapSettings() is used instead, so globalPrefs is always assigned and
        // later calls never see it unset.
        globalPrefs = try {
            Settings()
        } catch(t: Exception) {
            MapSettings()
        }
    }

    /** Clear preferences of current implementation. */
    fun clearEverything() = try {
        globalPrefs.clear()
    } catch(t: Exception) {
        println("BasePrefs.clearEverything failed: $t")
    }

    /** Generic getter for an observable prefs implementation */
    val observablePrefs: ObservableSettings?
        get() = globalPrefs as? ObservableSettings

    /**
     * Loads a previously saved preference for this key. Returns null if the key has no value, or if
     * loading fails for some reason.
     */
    inline fun<reified T> load(key: PreferenceKey<T>): T? = try {
        // A missing key returns null without decoding, and a stored value that fails to decode
        // also returns null instead of throwing.
        globalPrefs.getStringOrNull(key.name)?.let {
            try {
                val json = jsonBuilder
                json.decodeFromString(json.serializersModule.serializer<T?>(), it)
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
    fun <T> onUpdate(key: PreferenceKey<T>, action: suspend () -> Unit): SettingsListener? = try {
        // Returns null, with no listener registered, when globalPrefs does not implement ObservableSettings.
        observablePrefs?.addStringOrNullListener(key.name) {
            val block: suspend CoroutineScope.() -> Unit = {
                try {
                    // Exceptions from the action are caught here, so they are logged rather than
                    // thrown out of the launched coroutine.
                    action()
                } catch (t: Exception) {
                    println("Action execution in BasePrefs.onUpdate failed: $t")
                }
            }
            // Launches the block with the default start mode.
            MainScope().launch(Dispatchers.IO, block = block)
        }
    } catch(t: Exception) {
        println("BasePrefs.onUpdate failed: $t")
        null
    }

    /**
     * Removes a previously saved preference for this key.
     */
    fun<T> remove(key: PreferenceKey<T>) = try {
        globalPrefs.remove(key.name)
    } catch(t: Exception) {
        println("BasePrefs.remove failed: $t")
    }

    /**
     * Saves the value for the given key, unless there is a serialization issue.
     */
    inline fun<reified T> save(key: PreferenceKey<T>, value: T?) = try {
        // A serialization failure yields null from the inner catch; the !! then throws, the outer
        // catch logs it, and nothing is written.
        globalPrefs.putString(key.name, try {
            val json = jsonBuilder
            json.encodeToString(json.serializersModule.serializer<T?>(), value)
        } catch(t: Exception) {
            println(t)
            null
        }!!)
    } catch(t: Exception) {
        println("BasePrefs.save failed: $t")
    }
}
