/*
 * Holds the backend URL, app id and Lucent settings copied from an Environment, and resolves the
 * URL through ServerAddresses.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.base.Environment
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.ServerAddresses

class KmmApiEnvironment(private val environment: Environment) {
    var baseUrl: String = ServerAddresses.of(environment.backendUrl)
    var appIdHeader: String = environment.appIdHeader
    var lucentChannel: String = environment.lucentChannel
    var lucentToken: String = environment.lucentToken
    var lucentLanguage: String = environment.lucentLanguage

    companion object {
        /**
         * Builds a fresh instance from KmmCommunication.environment on every access, so callers
         * always see the current environment.
         */
        val default: KmmApiEnvironment
            get() = KmmApiEnvironment(
                KmmCommunication.environment
            )
    }
}
