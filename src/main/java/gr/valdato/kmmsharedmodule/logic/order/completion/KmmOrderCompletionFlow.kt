/*
 * Defines the one-shot navigation events this screen can emit; closing it is the only one.
 */
package gr.valdato.kmmsharedmodule.logic.order.completion

sealed class KmmOrderCompletionFlow {
    object CloseScreen: KmmOrderCompletionFlow()
}
