/*
 * Sealed set of events a view model can emit: dialogs, loading toggles, session expiry, errors,
 * and screen or close actions.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel

sealed class KmmBaseEvent {
    data class ShowDialogEvent(val dialogModel: KmmShowDialogModel) : KmmBaseEvent()

    data class LoadingEvent(val enable: Boolean) : KmmBaseEvent()

    data class ShowExpiredSessionDialog(val message: String) : KmmBaseEvent()

    data class ErrorEvent(val error: KmmErrorWrapperModel) : KmmBaseEvent()

    /**
     * These objects carry no data, so each is a single shared instance.
     */
    object ShowDowntimeScreen : KmmBaseEvent()

    object ShowNoInternetScreen : KmmBaseEvent()

    object CloseEvent : KmmBaseEvent()
}
