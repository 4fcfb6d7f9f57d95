/*
 * Describes the CMS homepage configuration as a kotlinx.serialization shape: an outer record
 * holding an id and a nested Content block. Content maps snake_case JSON keys to camelCase
 * properties through @SerialName.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.homepage

import gr.valdato.kmmsharedmodule.api.lucentCms.configuration.CmsSchemaShortcut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so the serializer treats each key as required by default,
 * though the value itself may be null.
 */
@Serializable
class CmsHomepageConfig(
    var content: Content?,
    var id: String?
) {

    /**
     * Each homepage section shares a key prefix that groups its index, enabled flag, title and
     * items.
     */
    @Serializable
    class Content(
        @SerialName("carousel_banners_index") var carouselBannersIndex: Int?,
        @SerialName("carousel_banners_items") var carouselBannersItems: List<CmsSchemaShortcut>?,
        @SerialName("carousel_banners_enabled") var carouselBannersEnabled: Boolean?,
        @SerialName("categories_index") var categoriesIndex: Int?,
        @SerialName("categories_title") var categoriesTitle: String?,
        @SerialName("categories_enabled") var categoriesEnabled: Boolean?,
        @SerialName("mini_banners_index") var miniBannersIndex: Int?,
        @SerialName("mini_banners_title") var miniBannersTitle: String?,
        @SerialName("mini_banners_items") var miniBannersItems: List<CmsSchemaShortcut>?,
        @SerialName("mini_banners_enabled") var miniBannersEnabled: Boolean?,
        @SerialName("promoted_products_subsections") var promotedProductsSubsections: List<CmsHomepagePromotedProductsSection>?
    )
}
