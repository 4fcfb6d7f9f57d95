package net.dralafen

import io.ktor.http.Url
import io.ktor.util.collections.ConcurrentMap
import io.ktor.util.collections.ConcurrentSet
import io.ktor.client.plugins.cache.HttpCacheEntry

/**
 * This is a basic response cache that just stores values in memory.
 */
internal class MemoryResponseCache : ResponseCache() {

    /**
     * Each URL keeps a set, so responses with different vary keys can be stored side by side.
     */
    private val store = ConcurrentMap<Url, MutableSet<HttpCacheEntry>>()

    /**
     * This returns the response stored for a URL whose vary keys match the given ones.
     */
    override fun get(url: Url, varyKeys: Map<String, String>): HttpCacheEntry? {
        // Only a response whose vary keys equal the given map exactly is returned. An unseen URL
        // gets an empty set registered here.
        return (store.computeIfAbsent(url) { ConcurrentSet() }).firstOrNull { it.varyKeys == varyKeys }
    }

    /**
     * This returns whatever is in the map.
     */
    override fun getAll(url: Url): Set<HttpCacheEntry> {
        return store[url] ?: emptySet()
    }

    /**
     * This stores the data into the map in memory, replacing an equal entry.
     */
    override fun put(url: Url, value: HttpCacheEntry) {
        val set = store.computeIfAbsent(url) { ConcurrentSet() }
        // When an equal entry is already present, add keeps the old instance, so it is removed and
        // the new value added in its place.
        if (!set.add(value)) {
            set.remove(value)
            set.add(value)
        }
    }
}
