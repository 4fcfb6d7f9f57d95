package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val MAX_RETRIES = 3

open class KmmBaseRepository {

    // Runs the request and hands its result or failure to the callbacks on the main dispatcher.
    fun <T : KmmBaseResponse> CoroutineScope.performRequest(
        request: suspend () -> T,
        completionBlock: (T?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Returns at once; the callbacks run later, on the main dispatcher, after the request
        // finishes.
        launch {
            runCatching { request() }
                .onSuccess { withContext(Dispatchers.Main) { completionBlock(it) } }
                .onFailure { withContext(Dispatchers.Main) { errorBlock(KmmErrorWrapperModel(it)) } }
        }
    }

    /**
     * Suspends the caller until the callback has finished on the main dispatcher.
     */
    suspend fun <T : KmmBaseResponse> runCompletionBlock(completionBlock: suspend (T?) -> Unit, response: T?) {
        withContext(Dispatchers.Main) { completionBlock.invoke(response) }
    }

    suspend fun runErrorBlock(errorBlock: suspend (KmmErrorWrapperModel) -> Unit, errorModel: KmmErrorWrapperModel) {
        withContext(Dispatchers.Main) { errorBlock.invoke(errorModel) }
    }
}
