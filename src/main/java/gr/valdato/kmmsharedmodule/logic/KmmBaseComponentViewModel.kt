/*
 * Base for component view models holding one nullable state, exposed through state and changed
 * through updateState; subclasses supply init and onDestroy.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.base.KmmState
import gr.valdato.kmmsharedmodule.base.createState
import gr.valdato.kmmsharedmodule.base.toKmmState

abstract class KmmBaseComponentViewModel<State : Any> {
    private val internalState = createState<State>()
    /**
     * Built once at construction, so every read returns this same wrapper.
     */
    val state: KmmState<State?> = internalState.toKmmState()

    /**
     * Passes the current value to action and stores the result, so returning null clears the
     * state.
     */
    fun updateState(action: (before: State?) -> State?) {
        internalState.value = action(internalState.value)
    }

    abstract fun init()
    abstract fun onDestroy()
}
