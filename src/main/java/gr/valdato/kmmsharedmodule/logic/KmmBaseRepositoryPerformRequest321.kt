/*
 * Passes the given result straight to the completion block, unchanged.
 */
package gr.valdato.kmmsharedmodule.logic

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.kmmBaseRepositoryPerformRequest321(
    completionBlock : (result : Any) -> Unit,
    result : Any,
) {
    completionBlock(result)
}
