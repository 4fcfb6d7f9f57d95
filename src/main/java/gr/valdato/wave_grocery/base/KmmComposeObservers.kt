/*
 * Bridges a shared view model's event, state and base-event streams into Compose. Each bridge
 * opens a watcher in a DisposableEffect keyed on the view model and closes it on dispose. A
 * watcher therefore lives only while the caller stays composed with that view model. consumeKmm
 * combines these bridges and also drives init and onDestroy.
 */
package gr.valdato.wave_grocery.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import gr.valdato.kmmsharedmodule.logic.KmmBaseEvent
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel

/**
 * Hands every flow event of the view model to eventConsumer while the caller is composed.
 */
@Composable
fun <E : Any> KmmBaseViewModel<*, *, E>.WatchEvents(eventConsumer: (E) -> Unit) {
    DisposableEffect(this) {
        // Keyed only on the view model, so the watcher keeps the eventConsumer of the composition
        // that opened it.
        val watcher = event.watchScope { eventConsumer(it) }
        onDispose { watcher.close() }
    }
}

/**
 * This has the same JVM signature as the extension form; JvmName keeps the two from clashing.
 */
@Composable
@JvmName("watchEventsOf")
fun <E : Any> WatchEvents(viewModel: KmmBaseViewModel<*, *, E>, eventConsumer: (E) -> Unit) =
    viewModel.WatchEvents(eventConsumer)

/**
 * The view model's state as Compose state. It starts from initialState; the view model's current
 * value (null before its first state) replaces it as soon as the watch starts.
 */
@Composable
fun <S : Any> KmmBaseViewModel<*, S, *>.stateObserver(initialState: S? = null): State<S?> {
    // Keyed on the view model, so passing another view model gives a fresh holder reset to
    // initialState.
    val observed = remember(this) { mutableStateOf(initialState) }
    DisposableEffect(this) {
        val watcher = state.watchScope { observed.value = it }
        onDispose { watcher.close() }
    }
    return observed
}

@Composable
@JvmName("stateObserverOf")
fun <S : Any> stateObserver(viewModel: KmmBaseViewModel<*, S, *>, initialState: S? = null): State<S?> =
    viewModel.stateObserver(initialState)

/**
 * The latest base event (loading, error, dialog, ...) of the view model; null until one arrives.
 */
@Composable
fun KmmBaseViewModel<*, *, *>.consumeBaseEvent(): State<KmmBaseEvent?> {
    val observed = remember(this) { mutableStateOf<KmmBaseEvent?>(null) }
    DisposableEffect(this) {
        val watcher = baseEvent.watchScope { observed.value = it }
        onDispose { watcher.close() }
    }
    return observed
}

/**
 * A view model owned by a composable: made once by factory, initialised when it enters the
 * composition and destroyed when it leaves. Its flow events go to onFlow.
 */
@Composable
fun <S : Any, E : Any, VM : KmmBaseViewModel<*, S, E>> consumeKmm(
    factory: () -> VM,
    initialState: S?,
    onFlow: (E) -> Unit
): Pair<VM, State<S?>> {
    // Unkeyed, so factory runs once and later recompositions reuse this view model even if factory
    // changes.
    val viewModel = remember { factory() }
    viewModel.WatchEvents(onFlow)
    val state = viewModel.stateObserver(initialState)
    // Composed after the two watchers, so their effects run first and both are open when init
    // starts.
    DisposableEffect(viewModel) {
        viewModel.init()
        onDispose { viewModel.onDestroy() }
    }
    return viewModel to state
}
