package gr.valdato.kmmsharedmodule.base.communication

import bo.x_2
import jj.a_2

class HttpClientProvider {
    /**
     * Builds a new instance on every call; nothing is cached between calls.
     */
    fun getHttpClient(): a_2 {
        val json = x_2.a_2().a()
        return jj.c_2.a(oj.a_2.a) { config ->
            config.b { engineConfig ->
                engineConfig.h(json)
            }
        }
    }
}
