/*
 * Holds the home tab's content as separate, optional section models, each with its own index;
 * every field defaults to null, so an instance can be built from whatever sections are present.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home

import gr.valdato.kmmsharedmodule.base.configs.HomepageConfig
import gr.valdato.kmmsharedmodule.logic.menu.tabs.categories.productsMenu.ProductsSectionModel

/**
 * Promoted products are a list, so several such sections can exist, unlike the single carousel,
 * categories and mini banner sections.
 */
data class HomeSectionsData(
    val carouselBannersSection: CarouselBannersSection? = null,
    val categoriesSection: CategoriesSection? = null,
    val miniBannersSection: MiniBannersSection? = null,
    val promotedProductsSections: ArrayList<PromotedProductsSection>? = null,
) {

    data class CarouselBannersSection(val index: Int? = null, val items: ArrayList<BannerItem>? = null)

    data class CategoriesSection(val index: Int? = null, val title: String? = null, val items: ArrayList<CategoryItem>? = null)

    data class PromotedProductsSection(val index: Int? = null, val title: String? = null, val productsSection: ProductsSectionModel? = null)

    data class MiniBannersSection(val index: Int? = null, val title: String? = null, val items: ArrayList<BannerItem>? = null)

    /**
     * Landing and redirection targets reuse HomepageConfig.BannerItem's nested types instead of
     * defining their own.
     */
    data class BannerItem(val image: String? = null, val landingPage: HomepageConfig.BannerItem.LandingPage? = null, val redirectionPage: HomepageConfig.BannerItem.RedirectionPage? = null)

    data class CategoryItem(val id: String? = null, val image: String? = null, val name: String? = null)
}
