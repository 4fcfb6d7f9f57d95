/*
 * Builds and holds the module's shared Ktor HTTP clients: two for the main backend (with and
 * without caching), one plain client for external calls, and two for Lucent. Each client is
 * derived through config from a new HttpClientProvider client and gets the same timeout, JSON and
 * logging setup from installFeatures. The main-backend clients also report non-2xx responses as
 * analytics events. All five clients are created once, in declaration order, when the object is
 * first accessed. At that point installFeatures reads KmmCommunication.environment. Their
 * defaultRequest blocks read the token and the environment again each time a request is built.
 */
package gr.valdato.kmmsharedmodule.api

import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.communication.HttpClientProvider
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

object RestClient {
    // Ktor HTTP timeout
    private const val TIMEOUT_MS = 60_000L

    /**
     * Ktor HTTP client with NO CACHE !
     * - Headers
     * - Authorization, Content-type
     */
    internal val wgHttpClient: HttpClient = getHttpClient()

    /**
     * Ktor HTTP client with Cache-Control Header
     * - Headers
     * - Authorization, Content-type
     */
    internal val wgHttpClientWithCache: HttpClient = getHttpClient(true)

    /**
     * HTTP client with the common features only
     */
    internal val externalHttpClient: HttpClient = getExternalHttpClient()

    /**
     * Ktor Lucent HTTP client
     * - Headers
     * - Authorization, Content-type
     */
    internal val lucentHttpClient: HttpClient = getLucentHttpClient()

    /**
     * Ktor Lucent HTTP client for files
     */
    internal val lucentForFileHttpClient: HttpClient = getLucentForFileHttpClient()

    private fun getExternalHttpClient(): HttpClient {
        return HttpClientProvider().httpClient.config {
            this.installFeatures()
        }
    }

    /**
     * With storeCache set, this client installs HttpCache and also sends a Cache-Control request
     * header. Without it, the client gets neither.
     */
    private fun getHttpClient(storeCache: Boolean = false): HttpClient {
        return HttpClientProvider().httpClient
            .config {
                this.installFeatures(storeCache)
                // Client Triggers to API call an event (API_ERROR_4xx / API_ERROR_5xx) for analytics cases
                HttpResponseValidator {
                    this.validateResponse { response ->
                        // Only if not in Success, handle analytics event
                        if (!response.status.isSuccess()) {
                            // Only the encoded path is reported, not the host or the query.
                            val endpoint = response.request.url.encodedPath
                            val statusCode = response.status.value.toString()
                            // A linked map keeps ENDPOINT ahead of STATUS_CODE in the event
                            // payload.
                            val map = linkedMapOf(ENDPOINT to endpoint, STATUS_CODE to statusCode)
                            // The first digit picks the event. For example, 404 becomes "404",
                            // which starts with '4' and sends API_ERROR_4XX. A 302 also fails
                            // isSuccess, but '3' matches no branch, so no event is sent. If
                            // firebase is null, nothing is sent.
                            when (statusCode.first()) {
                                '4' -> KmmCommunication.firebase?.sendEvent(
                                    API_ERROR_4XX_NAME,
                                    map
                                )
                                '5' -> KmmCommunication.firebase?.sendEvent(
                                    API_ERROR_5XX_NAME,
                                    map
                                )
                            }
                        }
                    }
                }
                // Default Request object creation
                defaultRequest {
                    // Headers
                    header(HttpHeaders.Accept, ContentType.Application.Json)
                    header(HttpHeaders.ContentType, ContentType.Application.Json)
                    if (storeCache) {
                        header(HttpHeaders.CacheControl, "public, max-age=7200")
                    }
                    // Both platforms produce the same suffix, so this is always appIdHeader
                    // followed by "-mobile".
                    header("AppId", buildAppIdForPlatform())
                    // If no interface is registered, the header is still sent, but with an empty
                    // value.
                    header("App-Name", KmmCommunication.`interface`?.appName ?: "")
                    header("App-Version", KmmCommunication.`interface`?.appVersion ?: "")
                    // Bearer Token
                    val token = UserPrefs.token
                    // A null or empty token adds no Authorization header. Because this is read per
                    // request, changes to UserPrefs.token take effect without rebuilding the
                    // client.
                    token?.let {
                        if (it.isNotEmpty()) {
                            header(HttpHeaders.Authorization, "Bearer $it")
                        }
                    }
                }
            }
    }

    /**
     * Ktor HTTP client dedicated for Lucent with @HEADER - lucent-channel
     * - Headers
     * - App-Id, Content-type
     */
    private fun getLucentForFileHttpClient(): HttpClient {
        return HttpClientProvider().httpClient
            .config {
                this.installFeatures()

                defaultRequest {
                    /** LUCENT TOKEN*/
                    val environment = KmmApiEnvironment.default
                    header(HttpHeaders.Accept, ContentType.Application.Json)
                    header("Lucent-Channel", environment.lucentChannel)
                    // This is the only difference from lucentHttpClient: here the Lucent token
                    // goes into an App-Id header instead of Authorization.
                    header("App-Id", "Bearer ${environment.lucentToken}")
                    header(HttpHeaders.AcceptLanguage, environment.lucentLanguage)
                    header(HttpHeaders.ContentType, ContentType.Application.Json)
                }
            }
    }

    /**
     * Ktor HTTP client dedicated for Lucent Backend
     * - Headers
     * - Authorization, Content-type
     */
    private fun getLucentHttpClient(): HttpClient {
        return HttpClientProvider().httpClient
            .config {
                this.installFeatures()

                defaultRequest {
                    /** LUCENT TOKEN*/
                    val environment = KmmApiEnvironment.default
                    header(HttpHeaders.Accept, ContentType.Application.Json)
                    header("Lucent-Channel", environment.lucentChannel)
                    header(HttpHeaders.Authorization, "Bearer ${environment.lucentToken}")
                    header(HttpHeaders.AcceptLanguage, environment.lucentLanguage)
                    header(HttpHeaders.ContentType, ContentType.Application.Json)
                }
            }
    }

    /**
     * Installing all the possible features in a Ktor HttpClient
     */
    private fun HttpClientConfig<*>.installFeatures(withCache: Boolean = false): HttpClientConfig<*> {
        // Default config features
        this.install(HttpTimeout) {
            // The 60-second limit covers both the whole request and connecting. No socket timeout
            // is set.
            this.requestTimeoutMillis = TIMEOUT_MS
            this.connectTimeoutMillis = TIMEOUT_MS
        }
        // In case of serialization
        this.install(ContentNegotiation) {
            json(Json {
                // Response fields that the target classes do not declare are dropped instead of
                // causing a decode failure.
                ignoreUnknownKeys = true
                // Null properties are left out when encoding. Missing nullable fields decode as
                // null.
                explicitNulls = false
                // The lenient parser accepts loosely formatted JSON, such as unquoted string
                // values.
                isLenient = true
            })
        }
        if (withCache) {
            this.install(HttpCache)
        }
        // DSQLogger
        this.install(Logging) {
            this.logger = DSQHttpLogger()
            // releaseMode is read once, when the client is built. Changing it later does not
            // change an existing client's log level.
            this.level = if (KmmCommunication.environment.releaseMode) {
                LogLevel.NONE
            } else {
                LogLevel.ALL
            }
        }
        return this
    }

    /**
     * Returns a [String] with the format:
     * `<appIdHeader>-mobile`
     */
    fun buildAppIdForPlatform(): String {
        val appId = KmmCommunication.environment.appIdHeader
        val platform = Platform()
        return when (platform.platformType) {
            PlatformType.Android -> "$appId-mobile"
            PlatformType.Ios -> "$appId-mobile"
        }
    }

    internal fun constructURL(endpoint: String): String {
        // The endpoint is appended with no separator inserted, so it must supply its own leading
        // slash if baseUrl lacks one. baseUrl is resolved fresh on each call.
        return KmmApiEnvironment.default.baseUrl + endpoint
    }
}

/**
 * STATUS_CODE and ENDPOINT are the keys of the analytics map built in the response validator.
 */
private const val STATUS_CODE = "STATUS CODE"

private const val ENDPOINT = "ENDPOINT"

private const val API_ERROR_4XX_NAME = "API_ERROR_4XX"

private const val API_ERROR_5XX_NAME = "API_ERROR_5ΧΧ"
