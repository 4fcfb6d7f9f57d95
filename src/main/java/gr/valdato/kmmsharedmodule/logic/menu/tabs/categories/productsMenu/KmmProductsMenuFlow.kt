/*
 * Closed set of singleton navigation events the products menu can ask the UI to perform.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu

sealed class KmmProductsMenuFlow {
    object GoToCategoriesTree: KmmProductsMenuFlow()
    object GoToProductDetails: KmmProductsMenuFlow()
    object GoToProductFilters: KmmProductsMenuFlow()
    object GoToSearch: KmmProductsMenuFlow()
    object GoToCart: KmmProductsMenuFlow()

}
