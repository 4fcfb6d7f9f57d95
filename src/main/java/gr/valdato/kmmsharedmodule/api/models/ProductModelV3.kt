/*
 * Describes a product as decoded with kotlinx.serialization, with JSON keys such as "_id",
 * "images", "available" and "enabled" mapped onto differently named properties. Body properties
 * hold cart and ranking state that sits outside the constructor, so callers duplicating a product
 * should use newCopy rather than copy to keep the cart fields.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.api.IProductType
import gr.valdato.kmmsharedmodule.enums.OfferRuleEnum
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductModelV3(
    @SerialName("_id")
    val id: String? = null,
    val beginPrice: Int? = null,
    val finalPrice: Int? = null,
    val displayName: String? = null,
    @SerialName("images")
    private val productImage: ProductImage? = null,
    val mobileSticker: String? = null,
    val webSticker: String? = null,
    val sku: String? = null,
    val stepToUom: Double? = null,
    val unitOfMeasurement: String? = null,
    val unitOfMeasurementBeginPrice: Int? = null,
    val unitOfMeasurementFinalPrice: Int? = null,
    val uom: String? = null,
    val quantityLimit: Int? = null,
    val categories: ArrayList<String>? = null,
    val quantity: String? = null,
    @SerialName("available")
    var isAvailable: Boolean? = true,
    @SerialName("enabled")
    var isEnabled: Boolean? = true,
    val category: String? = null,
    val collectionType: String? = null,
    val alcohol: String? = null,
    val allergens: String? = null,
    val alternativeImages: ArrayList<String>? = null,
    val brand: String? = null,
    val categoryKind: String? = null,
    val description: String? = null,
    val ingredients: String? = null,
    val instructions: String? = null,
    val isWeighed: Boolean? = null,
    val madeIn: String? = null,
    val mesure: Int? = null,
    val mesureGift: Int? = null,
    val name: String? = null,
    val netWeight: String? = null,
    val nutritionPack: String? = null,
    val nutritionItems: ArrayList<NutritionItem>? = null,
    val nutritionUom: String? = null,
    val nutritionUomReferenceIntakeQuota: String? = null,
    val offerType: String? = null,
    val offerValue: Double? = null,
    val slug: String? = null,
    val smallDescription: String? = null,
    val supplierInfo: String? = null,
    val tags: ArrayList<String>? = null,
    val uomReference: Int? = null,
    val uomReferenceCoefficient: Double? = null,
    val uomReferenceGiftCoefficient: Double? = null,
    val vat: Int? = null,
    val volume: Int? = null,
    val offerRuleType: OfferRuleEnum = OfferRuleEnum.None
):IProductType {

    var categoryModel: ProductCategoryModel? = null
    // Computed once at construction from the primary image with the "5x@" prefix; it does not
    // follow later changes.
    val image: String = productImage?.baseUrl + "5x@" + productImage?.primary
    // Body properties like this are left out of the data class equals, hashCode and copy.
    var cartQuantity: Int = 0
    var cartOptions: ArrayList<MakeYourOwnOptionsModel>? = null
    var cartComment: String? = null
    var score: Double? = 0.0
    var position: Int? = 0

    fun canBeAddedToCart(): Boolean {

        // Elvis binds tighter than &&, so each flag is read with null as false, and both must be
        // true.
        return isEnabled ?: false && isAvailable ?: false
    }

    // withSize false drops the "5x@" prefix, giving baseUrl directly followed by the file name.
    fun getImagesUrls(withSize: Boolean =true): ArrayList<String>{
        val returnable = arrayListOf<String>()
        val quality = if(withSize) "5x@" else ""
        // The primary image always comes first, followed by the alternative images in list order,
        // all under the same baseUrl.
        returnable.add("${this.productImage?.baseUrl}$quality${this.productImage?.primary}")
        this.alternativeImages?.forEach {
            returnable.add("${this.productImage?.baseUrl}$quality$it")
        }

        return returnable
    }

    @Serializable
    data class NutritionItem(
        var index: Int? = null,
        var perUom: String? = null,
        var perPack: String? = null,
        var perUomReferenceIntakeQuota: String? = null,
        var perPackReferenceIntakeQuota: String? = null,
        var title: String? = null,
        var type: String? = null
    )

    @Serializable
    class ProductCategoryModel {
        var id: String? = null
        var name: String? = null
        var slug: String? = null
        /**
         * Starts at -1 until a value is assigned.
         */
        var index: Int = -1
        var rootCategoryId: String? = null
    }

    @Serializable
    data class ProductImage(
        val baseUrl: String? = null,
        val primary: String? = null,
    ){
        fun toUrl(): String {
            // Uses the "1x@" prefix, unlike the "5x@" prefix used for image and getImagesUrls.
            return "${baseUrl}1x@${primary}"
        }
    }

    fun newCopy(): ProductModelV3 {
        // copy() only carries constructor properties, so the three cart fields are set by hand;
        // cartOptions keeps the same list reference, while categoryModel, score and position
        // return to their initial values.
        return copy().also {
            it.cartQuantity = this.cartQuantity
            it.cartOptions = this.cartOptions
            it.cartComment = this.cartComment
        }
    }
}
