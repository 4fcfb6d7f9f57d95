/*
 * Filter screen state; sections and uuid both default to null.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

data class KmmProductsFiltersState(
    val productsFiltersSections: List<ProductsFiltersSectionUIModel>? = null,
    val uuid: String? = null,
)
