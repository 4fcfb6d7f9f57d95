package gr.valdato.kmmsharedmodule.prefs

/**
 * Wrapper for a string key in preferences.
 */
data class PreferenceKey<T>(
    val name: String
)
