/*
 * Closed set of events: four argument-free singleton cases and one data case carrying error texts,
 * so a `when` over them can be exhaustive.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails

import dev.icerock.moko.resources.desc.StringDesc as i_2

sealed class KmmHistoryDetailsFlow {
    object CloseScreen : KmmHistoryDetailsFlow()
    object GoToProductDetails : KmmHistoryDetailsFlow()
    object GoToCart : KmmHistoryDetailsFlow()
    object GoToAddNewList : KmmHistoryDetailsFlow()
    /**
     * The default message is a moko-resources StringDesc, aliased as i_2; every field may be null.
     */
    data class ShowErrorDialogue(
        val errorUserMessage: String?,
        val errorDefaultMessage: i_2?,
        val yesText: String?,
    ) : KmmHistoryDetailsFlow()
}
