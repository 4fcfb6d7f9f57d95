/*
 * Wraps a KmmHistoryDetailsViewModel as a no-argument function that calls its
 * listsBottomsheetClosed.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

internal class ListsBottomsheetClosedListener(
    private val receiver: KmmHistoryDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.listsBottomsheetClosed()
    }
}
