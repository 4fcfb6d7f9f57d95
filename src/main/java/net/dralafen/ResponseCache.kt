package net.dralafen

import io.ktor.http.Url
import io.ktor.client.plugins.cache.HttpCacheEntry

/**
 * This represents a response cache that we can use internally to store cache values.
 */
abstract class ResponseCache {

    /**
     * This returns a cached response for URL. Null means there aren't any cached responses.
     */
    abstract operator fun get(
        url: Url,
        varyKeys: Map<String, String>,
    ): HttpCacheEntry?

    /**
     * This returns all the cached responses for a URL.
     */
    abstract fun getAll(url: Url): Set<HttpCacheEntry>

    /**
     * This puts a cache response into the store for a specific URL.
     */
    abstract fun put(url: Url, value: HttpCacheEntry)

    /**
     * FACTORY builds a new cache on each call, so callers never share entries, while NO_CACHE is
     * one shared object because it holds no state.
     */
    companion object {

        /**
         * This creates a new in-memory response cache.
         */
        val FACTORY: () -> ResponseCache = { MemoryResponseCache() }

        /**
         * This returns a response cache that doesn't actually cache anything, but still functions.
         * It's useful for opting out of caching at query time.
         */
        @JvmField
        val NO_CACHE: ResponseCache = NoOpResponseCache
    }
}
