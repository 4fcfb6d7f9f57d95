/*
 * Holds one category decoded from API JSON; every property is nullable and has a default, so
 * absent or null keys still decode, and subCategories nests the same type to form a tree.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.models.ImageDetailModel
import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiCategoryModel {
        @SerialName("_id")
        var id: String? = null
        var categoryIndex: Int? = null
        var divisionCode: String? = null
        var image: ImageDetailModel? = null
        var name: String? = null
        /**
         * Absent count keys decode as 0 rather than null.
         */
        var numberOfProducts: Int? = 0
        var numberOfProductsToDisplay: Int? = 0
        var numberOfProductsToDisplayWithOffer: Int? = 0
        var slug: String? = null
        var slugAscii: String? = null
        var subCategories: ArrayList<ApiCategoryModel>? = null
        var categoryTree: CategoryTreeModel? = null
}
