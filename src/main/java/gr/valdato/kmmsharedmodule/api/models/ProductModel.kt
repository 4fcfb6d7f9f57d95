/*
 * Holds one product record decoded and encoded with kotlinx.serialization, nesting category,
 * offer, group and option models from its package. Every field is mutable, and most are nullable
 * with null defaults, so a key missing from the payload leaves the field at its initial value.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.enums.OfferType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ProductModel {
    /**
     * Maps the payload key "_id" onto this property.
     */
    @SerialName("_id")
    var id: String? = null
    var sku: String? = null
    var updatedAt: Long? = null
    var brand: String? = null
    var primaryImage: String? = null
    var alternativeImages: ArrayList<String>? = null
    var name: String? = null
    var displayName: String? = null
    var finalPrice: Int? = null
    var category: ProductModelV3.ProductCategoryModel? = null
    var type: String? = null
    var categoryKind: String? = null
    var quantity: String? = null
    var uom: String? = null
    var title: String? = null
    var weighed: Boolean? = null
    var stepToUom: String? = null
    /**
     * A payload without offerType gets the type string of OfferType.NONE here rather than null.
     */
    var offerType: String? =
        OfferType.NONE.type
    var offerValue: Double? = null
    var beginPrice: Int? = null
    var endDatePrice: Long? = null
    var searchTerms: String? = null
    /**
     * Non-null flags such as this one and isSpecialOffer read false when the key is absent, unlike
     * the nullable hasOffer.
     */
    var isAvailable = false
    var hasOffer: Boolean? = null
    var unitOfMeasurement: String? = null
    var unitOfMeasurementBeginPrice: Int? = null
    var unitOfMeasurementFinalPrice: Int? = null
    var isSpecialOffer = false
    var sticker: String? = null
    var description: String? = null
    var shortDescription: String? = null
    var products: ArrayList<OfferGroupModel.OfferProductModel>? = null
    var groups: ArrayList<GroupOfferModel>? = null
    var collectionTypes: ArrayList<Int>? = null
    var specialOfferType: String? = null
    var rule: String? = null
    var cartQuantity = 0
    var cartOptions: ArrayList<MakeYourOwnOptionsModel>? = null
    var cacheImageName: String? = null
    var express: Boolean? = null
    var capacity: Int? = null
    var tags: ArrayList<String>? = null
    var comment: String? = null
    /**
     * A missing key yields 0, while an explicit null in the payload still yields null.
     */
    var quantityLimit: Int? = 0
    var categories: ArrayList<String>? = null
}
