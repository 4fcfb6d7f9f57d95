/*
 * Actions sent to filter logic: pick an item under a section header, close, or apply.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmProductsFiltersIntents : KmmBaseIntents {
    fun onProductsFilterSelection(header: ProductsFiltersSectionHeader?, itemId: String?)
    fun onCloseIconClick()
    fun applyFilters()
}
