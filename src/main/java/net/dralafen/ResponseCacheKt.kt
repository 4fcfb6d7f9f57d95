// Ktor builds its cache entries with a function internal to ktor-client-core; this reaches it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package net.dralafen

import io.ktor.http.Url
import io.ktor.client.plugins.cache.HttpCacheEntry
import io.ktor.client.statement.HttpResponse

/**
 * This builds a cached response from the fetch and stores it in the cache under the URL.
 */
suspend fun ResponseCache.fetchAndStore(url: Url, fetch: HttpResponse): HttpCacheEntry {
    // The response is returned even when the cache discards it, as NO_CACHE does.
    return HttpCacheEntry(false, fetch)
        .also { put(url, it) }
}
