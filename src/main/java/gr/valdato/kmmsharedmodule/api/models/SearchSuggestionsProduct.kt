/*
 * Holds one product from a search-suggestions response, decoded with kotlinx.serialization; every
 * field is optional and defaults to null, except isOffer, which defaults to false.
 */
package gr.valdato.kmmsharedmodule.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "id" fills identifier; in img, any missing part of the image becomes an empty
 * string, so a null baseUrl with primary "a.jpg" gives "a.jpg".
 */
@Serializable
data class SearchSuggestionsProduct(
    @SerialName("id")
    val identifier: String? = null,
    private val image: ProductModelV3.ProductImage? = null,
    val title: String? = null,
    val mobileSticker: String? = null,
    val description: String? = null,
    val offerType: String? = null,
    val offerValue: Double? = null,
    val slug: String? = null,
    val isOffer: Boolean? = false
) {
    // Full image path: the image's base URL followed by its primary path
    val img: String = "${image?.baseUrl ?: ""}${image?.primary ?: ""}"
}
