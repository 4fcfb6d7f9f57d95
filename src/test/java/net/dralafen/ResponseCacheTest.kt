/*
 * Unit tests of ResponseCache against Ktor's MockEngine. fetch sends Accept-Language, and the
 * response's Vary header names that header. fetchAndStore files the response under the URL
 * together with the request's values for the vary headers. A lookup needs the same URL and the
 * same vary values, and a second store with equal values replaces the first.
 */
package net.dralafen

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.headersOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponseCacheTest {

    private val url = Url("https://shop.test/catalogue")

    // Answers every request with a body that varies by language. Ktor keeps the vary keys as
    // lower-case header names.
    private val client = HttpClient(MockEngine {
        respond("products", HttpStatusCode.OK, headersOf(HttpHeaders.Vary, HttpHeaders.AcceptLanguage))
    })

    private suspend fun fetch(language: String) =
        client.get(url.toString()) { header(HttpHeaders.AcceptLanguage, language) }

    @Test
    fun storedResponseIsFoundUnderItsVaryKeysOnly() = runBlocking {
        val cache = ResponseCache.FACTORY()

        // The value el comes from the request that fetch made, not from the response.
        val entry = cache.fetchAndStore(url, fetch("el"))

        assertEquals(mapOf("accept-language" to "el"), entry.varyKeys)
        assertSame(entry, cache[url, mapOf("accept-language" to "el")])
        assertNull(cache[url, mapOf("accept-language" to "en")])
        assertEquals(setOf(entry), cache.getAll(url))
    }

    @Test
    fun storingAnEqualEntryReplacesTheOldOne() = runBlocking {
        val cache = ResponseCache.FACTORY()
        cache.fetchAndStore(url, fetch("el"))
        cache.fetchAndStore(url, fetch("en"))

        // The order is el, en, then el again. The second el replaces the first, so two entries
        // remain and the el lookup gives the newest.
        val newer = cache.fetchAndStore(url, fetch("el"))

        assertEquals(2, cache.getAll(url).size)
        assertSame(newer, cache[url, mapOf("accept-language" to "el")])
    }

    @Test
    fun eachFactoryCallGivesItsOwnCacheAndNoCacheKeepsNothing() = runBlocking {
        ResponseCache.FACTORY().fetchAndStore(url, fetch("el"))

        // NO_CACHE still hands back the entry it made, but it keeps nothing to find afterwards.
        val fetched = ResponseCache.NO_CACHE.fetchAndStore(url, fetch("el"))

        assertTrue(ResponseCache.FACTORY().getAll(url).isEmpty())
        assertNull(ResponseCache.NO_CACHE[url, fetched.varyKeys])
    }
}
