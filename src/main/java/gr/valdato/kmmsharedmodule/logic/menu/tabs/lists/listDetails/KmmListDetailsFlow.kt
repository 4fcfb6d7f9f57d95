/*
 * Closed set of data-free singleton navigation targets, so a when over them can be exhaustive
 * without an else branch.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listDetails

sealed class KmmListDetailsFlow {
    object CloseScreen: KmmListDetailsFlow()
    object GoToCart: KmmListDetailsFlow()
    object GoToGuestLogin: KmmListDetailsFlow()
    object GoToAddNewList: KmmListDetailsFlow()
    object GoToProductDetails: KmmListDetailsFlow()
}
