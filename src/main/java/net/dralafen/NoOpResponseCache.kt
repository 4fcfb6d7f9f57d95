package net.dralafen

import io.ktor.http.Url
import io.ktor.client.plugins.cache.HttpCacheEntry

/**
 * This is a cache that doesn't actually do anything.
 */
internal object NoOpResponseCache : ResponseCache() {

    /**
     * This always returns `null`.
     */
    override fun get(url: Url, varyKeys: Map<String, String>): HttpCacheEntry? = null

    /**
     * This always returns `emptySet()`.
     */
    override fun getAll(url: Url): Set<HttpCacheEntry> = emptySet()

    /**
     * This doesn't do anything.
     */
    override fun put(url: Url, value: HttpCacheEntry) = Unit
}
