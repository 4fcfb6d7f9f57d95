/*
 * A fun interface, so a lambda can be returned as the handle.
 */
package gr.valdato.kmmsharedmodule.base

/**
 * Handle returned by KmmState and KmmEvent watchers: close stops the watch.
 */
fun interface Closeable {
    fun close()
}
