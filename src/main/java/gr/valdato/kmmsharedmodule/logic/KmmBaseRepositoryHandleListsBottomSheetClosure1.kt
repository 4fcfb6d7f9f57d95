package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.kmmBaseRepositoryHandleListsBottomSheetClosure1(
    prefsListener : PrefsListener<*>,
    closeBottomSheet : () -> Unit,
    updateState : () -> Unit
) {
    //deactivate listener, let UI changes happen, and then trigger the listener manually
    deactivate(prefsListener)
    closeBottomSheet()
    // Lets the sheet finish closing before the state refresh. Cancellation here skips reactivate.
    delay(500)
    updateState()
    // Reactivated only after updateState, so the manual refresh does not also fire the listener.
    reactivate(prefsListener)
}
