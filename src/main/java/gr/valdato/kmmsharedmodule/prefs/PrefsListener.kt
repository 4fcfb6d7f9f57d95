package gr.valdato.kmmsharedmodule.prefs

import com.russhwolf.settings.SettingsListener

/**
 * Class to encapsulate a listener for specific preference keys. The provided action callback will
 * be executed whenever the value of the key changes.
 *
 * Note that if you quit the state that you've created this for, you need to call [deactivate] on
 * this listener.
 */
data class PrefsListener<T>(
    val prefKey: PreferenceKey<T>,
    val action: PrefsListener<T>.(PrefsListener<T>) -> Unit
): BasePrefs() {
    /**
     * The actual listener, used by [reactivate] and [deactivate].
     */
    var actualListener: SettingsListener? = observablePrefs?.addStringOrNullListener(prefKey.name) {
        // The listener is passed as both receiver and argument, so the action can call deactivate
        // on itself.
        action.invoke(this@PrefsListener, this@PrefsListener)
    }
}
