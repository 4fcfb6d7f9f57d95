/*
 * Models an offer decoded with kotlinx.serialization, where every constructor field has a default,
 * so JSON missing any key still decodes. The keys "_id", "available", "enabled" and "image" map to
 * renamed properties. Products appear both directly and nested inside groups. Body properties hold
 * cart state and image strings derived from offerImage. newCopy is the way to duplicate an offer
 * while keeping its cart state.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IProductType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfferModelV3(
    @SerialName("_id") val id: String? = null,
    @SerialName("available") var isAvailable: Boolean = true,
    @SerialName("enabled") var isEnabled: Boolean = true,
    val isSpecialOffer: Boolean? = null,
    val name: String? = null,
    val mobileSticker: String? = null,
    val webSticker: String? = null,
    val price: Int? = null,
    val beginDate: Long? = null,
    val endDate: Long? = null,
    val specialOfferType: String? = null,
    val description: String? = null,
    val shortDescription: String? = null,
    val rule: String? = null,
    @SerialName("image") val offerImage: OfferImage? = null,
    val category: String? = null,
    val uom: String? = null,
    val collectionTypes: ArrayList<Int>? = null,
    val volume: Int? = null,
    val tags: ArrayList<String>? = null,
    val quantityLimit: Int? = null,
    val groups: ArrayList<OfferGroup>? = null,
    val products: ArrayList<OfferProduct>? = null,
) : IProductType {
    /**
     * copy() rebuilds only constructor fields, so body vars would reset to their initializers;
     * this reassigns the two cart fields, while score and position still come back as 0.0 and 0.
     */
    fun newCopy(): OfferModelV3 {
        val ret = this.copy()
        ret.cartQuantity = this.cartQuantity
        ret.cartSelectedProductsPerGroup = this.cartSelectedProductsPerGroup
        return ret
    }

    // Body properties: serialized, but not part of equals, hashCode, toString or copy
    val largeImg: String = this.offerImage?.baseUrl + this.offerImage?.primary
    /**
     * Computed once at construction; offerImage is a val, so it cannot drift.
     */
    val img: String? = this.offerImage?.mobileLarge
    var cartQuantity: Int = 0
    /**
     * Shared by reference with the source in newCopy, not duplicated.
     */
    var cartSelectedProductsPerGroup: Map<Int, Int>? = null
    var score: Double? = 0.0
    var position: Int? = 0

    @Serializable
    data class OfferProduct(
        @SerialName("_id") val id: String? = null,
        val productId: String? = null,
        val sku: String? = null,
        val categoryKind: String? = null,
        val price: Int? = null,
        val beginPrice: Int? = null,
        val discount: Int? = null,
        val vat: Int? = null,
        var image: String? = null,
        var name: String? = null,
        var quantity: String? = null,
    )

    /**
     * Carries its own product list, price and discount, separate from the offer-level products and
     * price.
     */
    @Serializable
    data class OfferGroup(
        val products: ArrayList<OfferProduct>? = null,
        val title: String? = null,
        val type: String? = null,
        val price: Int? = null,
        val discount: Int? = null,
    )

    @Serializable
    data class OfferImage(
        val baseUrl: String? = null,
        val primary: String? = null,
        val mobileLarge: String? = null,
        val webSmallThumb: String? = null,
    )
}
