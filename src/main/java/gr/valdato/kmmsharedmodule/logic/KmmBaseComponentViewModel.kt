package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.base.KmmState
import gr.valdato.kmmsharedmodule.base.createState
import gr.valdato.kmmsharedmodule.base.toKmmState

abstract class KmmBaseComponentViewModel<State> {
    private val internalState = createState<State>()
    /**
     * Built once at construction, so every getState call returns this same wrapper.
     */
    private val state: KmmState<State> = internalState.toKmmState()

    /**
     * The action gets the current value, and its result becomes the new state.
     */
    fun updateState(action: (before: State) -> State) {
        internalState.value = action(internalState.value)
    }

    fun getState(): KmmState<State> = state

    abstract fun init()
    abstract fun onDestroy()
}
