/*
 * Two singleton cases in a sealed type, so a when over it can be exhaustive.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

sealed class KmmHistoryFlow {
    object GoToHistoryDetails : KmmHistoryFlow()
    object GoToGuestLogin : KmmHistoryFlow()
}
