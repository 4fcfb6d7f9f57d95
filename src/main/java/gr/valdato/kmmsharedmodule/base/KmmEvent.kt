package gr.valdato.kmmsharedmodule.base

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class KmmEvent<T : Any>(origin: MutableSharedFlow<T>) : Flow<T> by origin {

    /**
     * Watch [KmmEvent] - Receive its value changes
     * @param coroutineContext: The [CoroutineContext] that will be used to execute the [block].
     * @param block: The lambda callback to be triggered on value changes.
     *
     * @return Closable, to close its [CoroutineScope] when appropriate.
     */
    fun watchScope(
        coroutineContext: CoroutineContext = Dispatchers.Main.immediate,
        block: (T) -> Unit,
    ): Closeable {
        // The scope has its own SupervisorJob, so it is tied to no caller.
        val scope = CoroutineScope(SupervisorJob() + coroutineContext)
        onEach {
            // Exceptions from block are caught and printed so one failing callback does not end
            // collection.
            try {
               block(it)
            } catch (e: Exception) {
                print(e)
            }
        }.launchIn(scope)
        // The source shared flow never completes, so collection stops only when this is closed.
        return Closeable {
            scope.cancel()
        }
    }
}
