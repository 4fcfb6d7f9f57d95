package gr.valdato.kmmsharedmodule.base

import fn.c1_2
import fn.p0_2
import fn.t2_2
import `in`.e_2
import `in`.g_2
import `in`.w_2
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

/**
 * Emitted values are cast to T without a type check.
 */
class KmmState<T>(origin: w_2) : e_2 by origin {

    /**
     * Collects this flow on the supplied [coroutineContext] and invokes [block]
     * each time a value is emitted; exceptions thrown by [block] are printed and swallowed.
     */
    fun watchScope(
        coroutineContext: CoroutineContext = c1_2.c(),
        block: (T) -> Unit
    ): Closeable {
        val scope = p0_2.a(t2_2.b(null, 1, null).x(coroutineContext))
        g_2.t(
            g_2.v(this) {
                try {
                    // T is erased, so this cast does not verify the element type.
                    block(it as T)
                } catch (e: Exception) {
                    // Only Exception is caught, so Errors still propagate; a failing value does
                    // not stop later ones.
                    print(e)
                }
            },
            scope
        )
        // Each call gets its own scope, so closing one handle stops only that watch.
        return Closeable {
            p0_2.e(scope, null, 1, null)
        }
    }
}
