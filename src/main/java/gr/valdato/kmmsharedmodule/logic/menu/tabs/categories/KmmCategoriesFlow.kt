/*
 * One-off navigation events from the categories screen: cart or search.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories

sealed class KmmCategoriesFlow {
    object GoToCart : KmmCategoriesFlow()
    object GoToSearch : KmmCategoriesFlow()
}
