/*
 * Describes one homepage section of promoted products, which kotlinx.serialization decodes from
 * JSON keys that carry the promoted_products_ prefix.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.homepage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key missing from the JSON decodes to null instead of
 * failing.
 */
@Serializable
class CmsHomepagePromotedProductsSection (
    @SerialName("promoted_products_index")
    var index: Int? = null,
    @SerialName("promoted_products_title")
    var title: String? = null,
    @SerialName("promoted_products_items")
    var products: ArrayList<String>? = null,
    @SerialName("promoted_products_enabled")
    var enabled: Boolean? = null,
)
