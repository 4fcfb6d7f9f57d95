@file:JvmName("BasePrefsKt")

package gr.valdato.kmmsharedmodule.prefs

/**
 * Convenience method to deactivate the current listener. Returns null if there is no listener.
 */
fun <T> PrefsListener<T>.deactivate() = actualListener?.deactivate()

/**
 * Convenience method to reactivate the current listener. If the return value is null,
 * reactivating has failed.
 */
fun <T> PrefsListener<T>.reactivate() =
    observablePrefs?.addStringOrNullListener(prefKey.name) {
        // The result replaces actualListener even when it is null, after which deactivate does
        // nothing.
        action.invoke(this@reactivate, this@reactivate)
    }.also { actualListener = it }

/** The same as [PrefsListener.deactivate], called with the listener as argument. */
@JvmName("deactivateListener")
fun <T> deactivate(listener: PrefsListener<T>?) = listener?.deactivate()

/** The same as [PrefsListener.reactivate], called with the listener as argument. */
@JvmName("reactivateListener")
fun <T> reactivate(listener: PrefsListener<T>?) = listener?.reactivate()
