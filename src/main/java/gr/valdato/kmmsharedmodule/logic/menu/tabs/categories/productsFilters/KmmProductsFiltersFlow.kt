/*
 * Sealed set of products-filters flow events; its single case is GoToProductsMenu.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

sealed class KmmProductsFiltersFlow {
    object GoToProductsMenu : KmmProductsFiltersFlow()
}
