/*
 * Routes every base address through of(), which returns server with trailing slashes trimmed when
 * it is set and not blank, and the fixed address otherwise. The getters call of() on each read, so
 * a change to server applies from the next read.
 */
package gr.valdato.kmmsharedmodule.base

/**
 * The addresses of the servers the code names, with the code's own values as defaults. A run or a
 * test points all of them at one server, such as the stand-in in stubs/server, by setting
 * [server], or the Java system property [PROPERTY] before the first use. The backend URL is the
 * one Environment carries; KmmApiEnvironment passes it through [of] too.
 */
object ServerAddresses {
    /** Java system property read at the first use: the base URL of the one server. */
    const val PROPERTY = "wave.server"

    /** Base URL such as "http://127.0.0.1:8787" that stands for every address; null or blank: the code's own. */
    var server: String? = System.getProperty(PROPERTY)

    /** The code's address, or [server] in its place. */
    fun of(codeAddress: String): String = server?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: codeAddress

    val cms: String get() = of("https://api.lucentcms.com")
    val geocoding: String get() = of("https://maps.googleapis.com")
    val productImages: String get() = of("https://s3.eu-central-1.amazonaws.com")
    val assets: String get() = of("https://assets.example")
    val flags: String get() = of("https://flagsapi.com")
    /**
     * appId goes into the host, but a set server replaces the whole address, appId included.
     */
    fun externalLoginRedirect(appId: String): String = of("https://m.$appId.api.storefront.example")
}
