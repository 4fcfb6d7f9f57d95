/*
 * Holds the home screen's content as four optional sections, each with a nullable index and item
 * list, and all but the carousel with a title. Every field defaults to null, so a partly filled
 * instance is valid and readers must null-check each level.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductUIModel

data class HomeUISectionsData(
    val carouselBannersSection: CarouselBannersUISection? = null,
    val categoriesSection: CategoriesUISection? = null,
    val miniBannersSection: MiniBannersUISection? = null,
    val promotedProductsSections: ArrayList<PromotedProductsUISection>? = null
) {
    data class CarouselBannersUISection(val index: Int? = null, val items: ArrayList<BannerUIItem>? = null)
    data class CategoriesUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<CategoryUIItem>? = null)
    data class MiniBannersUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<BannerUIItem>? = null)
    data class PromotedProductsUISection(val index: Int? = null, val title: String? = null, val items: ArrayList<ProductUIModel>? = null)

    /**
     * Reuses the landing and redirection page types from HomepageConfig.BannerItem rather than
     * defining UI copies, which ties this model to that config shape.
     */
    data class BannerUIItem(val image: String? = null, val landingPage: HomepageConfig.BannerItem.LandingPage? = null, val redirectionPage: HomepageConfig.BannerItem.RedirectionPage? = null)
    data class CategoryUIItem(val id: String? = null, val image: String? = null, val name: String? = null)
}
