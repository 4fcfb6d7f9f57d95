package net.dralafen

import bk.Initializer
import rj.CachedResponse
import rj.createCachedResponse
import yj.Fetch

/**
 * This builds a cached response from the fetch and stores it in the cache under the URL.
 */
suspend fun ResponseCache.fetchAndStore(url: Initializer, fetch: Fetch): CachedResponse {
    // The response is returned even when the cache discards it, as NO_CACHE does.
    return createCachedResponse(fetch)
        .also { put(url, it) }
}
