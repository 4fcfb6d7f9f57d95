/*
 * Base for shared view models. Each one exposes three streams: baseEvent carries common UI effects
 * such as dialogs, loaders, errors and full-screen redirects, state holds the screen state, and
 * event carries screen-specific events. Subclasses provide prefs and init(). A session listener
 * re-runs init() whenever SessionPrefs.RE_INIT_VM fires. showError maps an error to exactly one UI
 * reaction.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.createEvent
import gr.valdato.kmmsharedmodule.base.createState
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.isNetworkAvailable
import gr.valdato.kmmsharedmodule.base.toKmmEvent
import gr.valdato.kmmsharedmodule.base.toKmmState
import gr.valdato.kmmsharedmodule.logic.splash.downtimeAndUpdate.KmmDowntimeAndUpdateViewModel
import gr.valdato.kmmsharedmodule.logic.splash.noInternet.KmmNoInternetViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

import dev.icerock.moko.resources.desc.StringDesc as i_2

abstract class KmmBaseViewModel<Prefs : BaseViewModelPrefs, State : Any, Event : Any> : KmmBaseIntents {

    private val internalBaseEvent = createEvent<KmmBaseEvent>()
    val baseEvent = internalBaseEvent.toKmmEvent()

    val internalState = createState<State>()
    val state = internalState.toKmmState()

    private val internalEvent = createEvent<Event>()
    val event = internalEvent.toKmmEvent()

    abstract val prefs: Prefs?

    abstract fun init()

    /**
     * Clears this screen's prefs and stops the re-init listener, so init() cannot run again after
     * destruction.
     */
    override fun onDestroy() {
        prefs?.clear()
        deactivate(reInitVMListener)
    }

    /**
     * The flag is reset while this listener is deactivated, and init() runs only after the
     * listener is active again.
     */
    private val reInitVMListener = PrefsListener(SessionPrefs.RE_INIT_VM) {
        deactivate(this)
        SessionPrefs.reInitVM = false
        reactivate(this)
        init()
    }

    internal fun sendEvent(newEvent: Event) {
        internalEvent.tryEmit(newEvent)
    }

    fun showDialog(
        title: i_2?,
        message: i_2?,
        positiveText: i_2? = null
    ): Boolean {

        // Returns tryEmit's result, so false means the dialog event was not emitted.
        return internalBaseEvent.tryEmit(
            KmmBaseEvent.ShowDialogEvent(
                dialogModel = KmmShowDialogModel(
                    title,
                    message,
                    positiveText,
                    null
                )
            )
        )
    }

    fun closeState() {
        internalBaseEvent.tryEmit(KmmBaseEvent.CloseEvent)
    }

    fun showError(error: KmmErrorWrapperModel?) {
        // The checks run in order: 503, then 401, then network availability. A null error with the
        // network up shows an ErrorEvent built from an empty wrapper, and a null error with no
        // network shows the no-internet screen.
        when {
            error?.httpStatus == 503 -> {
                // The downtime prefs are stored before the screen event is emitted.
                ViewModelPrefs.downtimeAndUpdatePrefs = KmmDowntimeAndUpdateViewModel.Prefs(
                    downtimeModel = AppPrefs.remoteConfig?.downtimeModel
                )
                internalBaseEvent.tryEmit(KmmBaseEvent.ShowDowntimeScreen)
            }

            error?.httpStatus == 401 -> {
                internalBaseEvent.tryEmit(
                    KmmBaseEvent.ShowExpiredSessionDialog(
                        MR.strings.expired_session_message.getString()
                    )
                )
            }

            isNetworkAvailable -> {
                // Mirrors the repository's 401 rule: once a 401 has been seen, generic errors are
                // no longer shown.
                if(SessionPrefs.userReceived401 != true) {
                    internalBaseEvent.tryEmit(KmmBaseEvent.ErrorEvent(error ?: KmmErrorWrapperModel()))
                }
            }

            else -> {
                ViewModelPrefs.noInternetPrefs = KmmNoInternetViewModel.Prefs(
                    false
                )
                internalBaseEvent.tryEmit(KmmBaseEvent.ShowNoInternetScreen)
            }
        }
    }

    fun showLoader(value: Boolean){
        internalBaseEvent.tryEmit(KmmBaseEvent.LoadingEvent(value))
    }

    /**
     * The action receives the current state (as receiver and as argument), and its result replaces it.
     */
    internal fun updateState(action: State?.(State?) -> State?) {
        // The action receives the current value both as receiver and as argument. Its result, even
        // null, replaces the state.
        internalState.value = action.invoke(internalState.value, internalState.value)
    }
}
