/*
 * Serializable filter section: an optional header with its optional list of selectable items.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsFilters

import kotlinx.serialization.Serializable

@Serializable
data class ProductsFiltersSectionUIModel (
    val header: ProductsFiltersSectionHeader?,
    val items: List<ProductsFiltersItemUIModel>?
)
