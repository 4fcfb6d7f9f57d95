/*
 * Serializable CMS config for promoted products in the cart: an id plus optional content with a
 * title, subtitle, icon, product list and flags.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.cartPromotedProducts

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CmsCartPromotedProductsConfig(
    var content: Content?,
    var id: String?
) {
    /**
     * Every content field is nullable, and groupByCategory is read from the JSON key
     * group_by_category.
     */
    @Serializable
    class Content(
        var title: String?,
        var subtitle: String?,
        var icon: CmsIcon?,
        var products: List<String>?,
        var enabled: Boolean?,
        @SerialName("group_by_category")
        var groupByCategory: Boolean?
    )
}
