/*
 * Creates event and state flows for shared code and wraps them as KmmEvent or KmmState.
 */
package gr.valdato.kmmsharedmodule.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

fun <T : Any> createEvent(): MutableSharedFlow<T> {
    // With no replay, values emitted while nobody collects are dropped. Up to 10 can wait for slow
    // collectors.
    return MutableSharedFlow(replay = 0, extraBufferCapacity = 10)
}

fun <T : Any> createState(): MutableStateFlow<T?> {
    return MutableStateFlow<T?>(null)
}

fun <T : Any> MutableSharedFlow<T>.toKmmEvent(): KmmEvent<T> = KmmEvent(this)

fun <T : Any?> MutableStateFlow<T>.toKmmState(): KmmState<T> = KmmState(this)
