/*
 * Turns a product record deserialized from the API into the app's ProductModel. Serialization
 * fills the nullable fields, with "_id", "created_at" and "updated_at" mapped from the server's
 * key names. transform() then copies most fields across and builds image URLs from ServerAddresses
 * through buildImageUrl. It derives the title through productTitle and subtitle, computes the
 * availability and offer flags, and attaches collection ids read from UserPrefs at the moment it
 * is called.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import gr.valdato.kmmsharedmodule.base.ServerAddresses

@Serializable
data class ApiProductModel(
    @SerialName("_id") var id: String? = null,
    val available: Boolean? = null,
    val beginPrice: Int? = null,
    val brand: String? = null,
    var category: Category? = null,
    var categoryKind: String? = null,
    val comments: String? = null,
    @SerialName("created_at") val createdAt: Int? = null,
    val enabled: Boolean? = null,
    var finalPrice: Int? = null,
    val images: ProductImages? = null,
    val isWeighed: Boolean? = null,
    val mobileSticker: String? = null,
    var name: String? = null,
    var displayName: String? = null,
    val offerManuallyUpdated: Boolean? = null,
    val offerType: String? = null,
    val offerValue: Double? = null,
    var quantity: String? = null,
    val searchTerms: SearchTerms? = null,
    var sku: String? = null,
    val stepToUom: Double? = null,
    val type: String? = null,
    val unitOfMeasurement: String? = null,
    val unitOfMeasurementBeginPrice: Int? = null,
    val unitOfMeasurementFinalPrice: Int? = null,
    val uom: String? = null,
    @SerialName("updated_at") val updatedAt: Long? = null,
    val vat: Double? = null,
    val volume: Int? = null,
    val webSticker: String? = null,
    var tags: ArrayList<String>? = null,
    var quantityLimit: Int? = 0,
) {

    companion object {
        /**
         * Used as the category index whenever the category or its categoryIndex is null.
         */
        const val MAX_CATEGORY_INDEX = 1000
    }

    // Title from brand (or category kind) and type, falling back to the subtitle
    @Contextual
    val productTitle = f@{
        val bld = StringBuilder()
        if (!brand.isNullOrEmpty()) {
            bld.append(brand)
        }
        if (bld.isEmpty()) {
            if (!categoryKind.isNullOrEmpty()) {
                bld.append(" ").append(categoryKind)
            }
        }
        if (!type.isNullOrEmpty()) {
            bld.append(" ").append(type)
        }
        // Reaching here means brand, categoryKind and type are all empty, so subtitle can only
        // yield the quantity or an empty string.
        if (bld.isEmpty()) {
            subtitle.toString()
        } else {
            bld.toString()
        }
    }

    private val subtitle: StringBuilder
        private get() {
            val bld = StringBuilder()
            // With neither brand nor type, a non-empty quantity alone becomes the subtitle and
            // categoryKind is skipped.
            if (brand.isNullOrEmpty() && type.isNullOrEmpty()) {
                if (!quantity.isNullOrEmpty()) return bld.append(quantity)
            }
            if (!categoryKind.isNullOrEmpty()) {
                bld.append(categoryKind)
            }
            // The space is added only after categoryKind, e.g. "Milk" and "1L" give "Milk 1L".
            if (!quantity.isNullOrEmpty()) {
                if (bld.isNotEmpty()) bld.append(" ")
                bld.append(quantity)
            }
            return bld
        }

    /**
     * Prepends sizePrefix to the file name under the fixed product path; a null name yields null
     * instead of a URL.
     */
    private fun buildImageUrl(imageName: String?, sizePrefix: String): String? {
        return if (imageName != null) {
            val url = "${ServerAddresses.productImages}/example-bucket/example-shop/products/$sizePrefix${imageName}"

            url
        } else return null
    }

    fun transform(): ProductModel {

        val newModel = ProductModel()
        // Kotlin's toString on a null id produces the text "null" rather than null.
        newModel.id = this.id.toString()
        newModel.sku = this.sku
        newModel.updatedAt = this.updatedAt
        newModel.brand = this.brand
        newModel.primaryImage = buildImageUrl(this.images?.primary, "3x@")
        // Alternative images use no size prefix, and null names are dropped by mapNotNull.
        newModel.alternativeImages = images?.alternatives?.mapNotNull {
            buildImageUrl(it, "")
        }?.let { ArrayList(it) }

        newModel.name = this.name
        newModel.displayName = this.displayName
        newModel.finalPrice = this.finalPrice
        // A category object is always created, even when category is null; its fields then fall
        // back to null, or to MAX_CATEGORY_INDEX for the index.
        newModel.category = ProductModelV3.ProductCategoryModel().apply {
            this.id = category?.id.toString()
            this.index = category?.categoryIndex ?: MAX_CATEGORY_INDEX
            this.name = category?.name
            this.slug = category?.slug
            this.rootCategoryId = category?.categoryTree?.root
        }
        newModel.type = this.type
        newModel.categoryKind = this.categoryKind
        newModel.quantity = this.quantity
        newModel.uom = this.uom
        newModel.title = this.productTitle()
        newModel.weighed = this.isWeighed
        // A null stepToUom becomes the text "null" here as well.
        newModel.stepToUom = this.stepToUom.toString()
        newModel.offerType = this.offerType
        newModel.offerValue = this.offerValue
        newModel.beginPrice = this.beginPrice
        newModel.searchTerms = this.searchTerms?.reduced
        // available, hasOffer
        newModel.isAvailable = this.available == true && this.enabled == true
        // The offer type "none", null or an empty string all give no offer.
        newModel.hasOffer = !offerType.isNullOrEmpty() && offerType != "none"

        newModel.unitOfMeasurement = this.unitOfMeasurement
        newModel.unitOfMeasurementBeginPrice = this.unitOfMeasurementBeginPrice
        newModel.unitOfMeasurementFinalPrice = this.unitOfMeasurementFinalPrice
        newModel.sticker = this.mobileSticker
        newModel.capacity = this.volume
        newModel.tags = this.tags?.let { ArrayList(it) }
        newModel.quantityLimit = this.quantityLimit ?: 0

        // Entries that are not integers are skipped, e.g. ["3", "x"] gives [3]; if the preference
        // is null, collectionTypes stays null.
        newModel.collectionTypes = UserPrefs.productCollections?.mapNotNullTo(ArrayList()) { it.toIntOrNull() }

        return newModel
    }

}
