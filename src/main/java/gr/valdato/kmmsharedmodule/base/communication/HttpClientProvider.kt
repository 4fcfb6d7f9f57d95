package gr.valdato.kmmsharedmodule.base.communication

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.OkHttpClient

class HttpClientProvider {
    /**
     * Builds a new instance on every read; nothing is cached between reads.
     */
    val httpClient: HttpClient
        get() {
            val okHttpClient = OkHttpClient.Builder().build()
            return HttpClient(OkHttp) {
                engine {
                    preconfigured = okHttpClient
                }
            }
        }
}
