/*
 * Holds one category decoded from JSON, and classifies its level from parent ids and attached
 * subcategories.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryModelV3(
    @SerialName("_id")
    val id: String? = null,
    val name: String? = null,
    val parentCategoryIds: ArrayList<String>? = null,
    val description: String? = null,
    val position: Int? = 0,
    val slug: String? = null,
    val images: ArrayList<ImageModel>? = null
) {
    var containsProductsWithOffer: Boolean = false
    /**
     * Set this before calling isSub or isThird, because they split non-root categories on whether
     * this is null or empty.
     */
    var subCategories: ArrayList<CategoryModelV3>? = null

    fun isRoot() = parentCategoryIds.isNullOrEmpty()
    fun isSub() = !parentCategoryIds.isNullOrEmpty() && !subCategories.isNullOrEmpty()
    fun isThird() = !parentCategoryIds.isNullOrEmpty() && subCategories.isNullOrEmpty()
}
