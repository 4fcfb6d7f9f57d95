/*
 * Defines, as singleton objects, the navigation targets that the offers tab can emit.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.offers

sealed class KmmOffersFlow {
    object GoToSearch : KmmOffersFlow()
    object GoToProductDetails : KmmOffersFlow()
    object GoToProductFilters : KmmOffersFlow()

    object GoToCategoriesTree : KmmOffersFlow()
    object GoToCart : KmmOffersFlow()
}
