package gr.valdato.kmmsharedmodule.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class KmmState<T>(origin: MutableStateFlow<T>) : StateFlow<T> by origin {

    /**
     * Collects this flow on the supplied [coroutineContext] and invokes [block]
     * each time a value is emitted; exceptions thrown by [block] are printed and swallowed.
     */
    fun watchScope(
        coroutineContext: CoroutineContext = Dispatchers.Main,
        block: (T) -> Unit
    ): Closeable {
        val scope = CoroutineScope(SupervisorJob() + coroutineContext)
        onEach {
            try {
                block(it)
            } catch (e: Exception) {
                // Only Exception is caught, so Errors still propagate; a failing value does
                // not stop later ones.
                print(e)
            }
        }.launchIn(scope)
        // Each call gets its own scope, so closing one handle stops only that watch.
        return Closeable {
            scope.cancel()
        }
    }
}
