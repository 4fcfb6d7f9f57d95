/*
 * Models the homepage configuration as kotlinx.serialization classes, with up to four optional
 * sections on a top-level HomepageConfig. Carousel and mini banner sections share BannerItem,
 * which nests a LandingPage and a RedirectionPage. Every property is nullable with a null default,
 * so a payload that omits any key still decodes and leaves that value null. Each section has its
 * own index and enabled flag, and nothing here sorts or filters sections by them.
 */
package gr.valdato.kmmsharedmodule.base.configs

import kotlinx.serialization.Serializable

//Homepage config item classes
@Serializable
class HomepageConfig {
    /**
     * Declared as var, so the section can be replaced after decoding.
     */
    var carouselBannersSection: CarouselBannersSection? = null
    var categoriesSection: CategoriesSection? = null
    var miniBannersSection: MiniBannersSection? = null
    /**
     * Only this section is a list, so several promoted product sections can appear, each with its
     * own index.
     */
    var promotedProductsSections: ArrayList<PromotedProductsSection>? = null

    //Banner item used by the carousel and mini banners sections
    @Serializable
    data class BannerItem(
        val image: String? = null,
        val startDate: String? = null,
        val endDate: String? = null,
        val enabled: Boolean? = null,
        val landingPage: LandingPage? = null,
        val redirectionPage: RedirectionPage? = null
    ) {
        /**
         * Products are plain strings.
         */
        @Serializable
        data class LandingPage(
            val title: String? = null,
            val image: String? = null,
            val description: String? = null,
            val groupByCategory: Boolean? = null,
            val products: ArrayList<String>? = null,
            val csvUrl: String? = null,
            val hasSearch: Boolean? = null
        )

        /**
         * The url is kept as given and is not checked.
         */
        @Serializable
        data class RedirectionPage(
            val title: String? = null,
            val url: String? = null
        )
    }

    //Homepage Section: Carousel Banners
    @Serializable
    data class CarouselBannersSection(
        val index: Int? = null,
        val enabled: Boolean? = null,
        val items: ArrayList<BannerItem>? = null,
    )

    //Homepage Section: Mini banners
    @Serializable
    data class MiniBannersSection(
        val index: Int? = null,
        val enabled: Boolean? = null,
        val title: String? = null,
        val items: ArrayList<BannerItem>? = null,
    )

    //Homepage Section: Promoted products
    @Serializable
    data class PromotedProductsSection(
        val index: Int? = null,
        val enabled: Boolean? = null,
        val title: String? = null,
        val items: ArrayList<String>? = null,
    )

    //Homepage Section: Categories
    @Serializable
    data class CategoriesSection(
        val index: Int? = null,
        val enabled: Boolean? = null,
        val title: String? = null
    )
}
