/*
 * Holds one serializable category record whose subCategories list nests further CategoryModel
 * instances, forming a tree.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization fills absent input fields with null, 0 or
 * false.
 */
@Serializable
data class CategoryModel(
    var id: String? = null,
    var index: Int? = 0,
    var name: String? = null,
    var image: String? = null,
    var slugAscii: String? = null,
    var rootCategoryId: String? = null,
    var parentCategoryId: String? = null,
    var subCategories: ArrayList<CategoryModel>? = null,
    var isRoot: Boolean? = false,
    var enabled: Boolean? = false,
    var numberOfProducts: Int? = 0,
    var numberOfProductsToDisplay: Int? = 0,
    var numberOfProductsToDisplayWithOffer: Int? = 0) {
}
