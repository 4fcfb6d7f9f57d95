package net.dralafen

import bk.Initializer
import rj.CachedResponse

/**
 * This is a cache that doesn't actually do anything.
 */
internal object NoOpResponseCache : ResponseCache() {

    /**
     * This always returns `null`.
     */
    override fun get(url: Initializer, varyKeys: Map<String, List<String>>): CachedResponse? = null

    /**
     * This always returns `emptySet()`.
     */
    override fun getAll(url: Initializer): Set<CachedResponse> = emptySet()

    /**
     * This doesn't do anything.
     */
    override fun put(url: Initializer, value: CachedResponse) = Unit
}
