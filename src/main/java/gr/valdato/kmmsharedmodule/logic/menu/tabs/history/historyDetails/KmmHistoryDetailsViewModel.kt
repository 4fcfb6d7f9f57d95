package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString

private const val ERROR_DIALOGUE_DELAY = 2000L

/**
 * Shows the error right away when an order is already loaded; otherwise waits
 * [ERROR_DIALOGUE_DELAY] milliseconds before showing an error dialogue.
 */
internal suspend fun KmmHistoryDetailsViewModel.showOrderProductsError(
    coroutineScope: CoroutineScope,
    error: KmmErrorWrapperModel
) {
    // A null order and an order with a null or empty id both count as not loaded here.
    if (order?.id.isNullOrEmpty()) {
        // The loader stays visible through this 2000 ms wait, because it is hidden only
        // afterwards.
        delay(ERROR_DIALOGUE_DELAY)
        showLoader(false)
        sendEvent(
            KmmHistoryDetailsFlow.ShowErrorDialogue(
                error.errorModel?.userMessage,
                error.defaultErrorMessage,
                MR.strings.ok.getString()
            )
        )
    } else {
        showLoader(false)
        showError(error)
    }
}
