package gr.valdato.kmmsharedmodule.prefs.dbPrefs

/**
 * Same shape as the actions given to onListsUpdate: it suspends, takes nothing and returns
 * nothing.
 */
@Suppress("KotlinConstantConditions")
typealias CartUpdateListener = suspend () -> Unit
