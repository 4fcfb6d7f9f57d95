/*
 * Defines the closed set of home screen section kinds, each holding an optional index and an
 * optional item list, so a `when` over HomeUISection can cover every kind without an else branch.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel

sealed class HomeUISection {
    /**
     * Unlike the other three sections, the carousel carries no title.
     */
    data class CarouselBannersUISection(val index: Int? = null, val items: ArrayList<HomeUISectionsData.BannerUIItem>? = null) : HomeUISection()
    data class MiniBannersUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<HomeUISectionsData.BannerUIItem>? = null) : HomeUISection()
    data class CategoriesUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<HomeUISectionsData.CategoryUIItem>? = null) : HomeUISection()
    data class PromotedProductsUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<ProductUIModel>? = null) : HomeUISection()
}
