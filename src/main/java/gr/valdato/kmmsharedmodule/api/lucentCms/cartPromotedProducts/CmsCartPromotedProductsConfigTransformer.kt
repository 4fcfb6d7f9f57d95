/*
 * Builds a CartPromotedProductsConfig from a CMS response by copying fields from the content of
 * the first data entry only. A missing piece at any level makes it throw instead of returning a
 * default config.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.cartPromotedProducts

import gr.valdato.kmmsharedmodule.api.lucentCms.CmsIcon
import gr.valdato.kmmsharedmodule.base.configs.CartPromotedProductsConfig

class CmsCartPromotedProductsConfigTransformer(val response: CmsCartPromotedProductsConfigResponse?) {

    @Throws
    fun transform(): CartPromotedProductsConfig {
        response?.let {
            response.data?.firstOrNull()?.let {
                val remoteConfig = it.content
                if (remoteConfig != null) {
                    return CartPromotedProductsConfig().apply {
                        icon = remoteConfig.icon?.imageUrl
                        title = remoteConfig.title
                        subtitle = remoteConfig.subtitle
                        // A null product list stays null; otherwise it is copied into a new
                        // ArrayList.
                        products = remoteConfig.products?.toCollection(ArrayList())
                        enabled = remoteConfig.enabled
                        groupByCategory = remoteConfig.groupByCategory
                    }
                }
            }
        }

        // Reached when the response, its data, its first entry or that entry's content is null, or
        // when data is empty.
        throw Throwable("empty cart promoted products configuration response")
    }

}
