/*
 * Serializable response wrapper holding a nullable list of cart promoted products configs under
 * data.
 */
package gr.valdato.kmmsharedmodule.api.lucentCms.cartPromotedProducts

import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
class CmsCartPromotedProductsConfigResponse(
    var data: ArrayList<CmsCartPromotedProductsConfig>?
)
