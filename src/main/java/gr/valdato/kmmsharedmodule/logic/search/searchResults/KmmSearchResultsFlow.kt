/*
 * Lists the navigation targets the search results screen can request; each is a singleton with no
 * payload.
 */
package gr.valdato.kmmsharedmodule.logic.search.searchResults

sealed class KmmSearchResultsFlow {
    //flows
    object GoToProductDetails : KmmSearchResultsFlow()

    object GoToSearch : KmmSearchResultsFlow()
    object GoToCart : KmmSearchResultsFlow()
    object GoToCategoriesTree : KmmSearchResultsFlow()
    object GoToProductFilters : KmmSearchResultsFlow()
}
