package gr.valdato.wave_grocery.base

import gr.valdato.kmmsharedmodule.base.Environment

/**
 * The servers the app talks to, read from a setting (a JVM system property, else an environment
 * variable of the same name) so that a run or a test can point them elsewhere.
 */
internal object ServerSetting {

    fun environment(): Environment = Environment(
        type = Environment.EnvironmentType.getEnum(setting("wg.environment") ?: ""),
        backendUrl = setting("wg.backendUrl") ?: "",
        appIdHeader = setting("wg.appIdHeader") ?: "",
        lucentChannel = setting("wg.lucentChannel") ?: "",
        lucentToken = setting("wg.lucentToken") ?: "",
        lucentLanguage = setting("wg.lucentLanguage") ?: "el",
        releaseMode = setting("wg.releaseMode")?.toBoolean() ?: true,
    )

    private fun setting(name: String): String? = System.getProperty(name) ?: System.getenv(name)
}
