/*
 * Describes the server's shape for a user-defined list with product previews and turns it into the
 * domain ListsWithPreviewResponse. The JSON keys "_id" and "products" fill id and listProducts.
 * Every field is nullable and defaults to null, so a missing key deserializes as null.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListPreviewModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ListsWithPreviewResponse
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiListsWithPreviewResponse(
    @SerialName("_id")
    val id:String? = null,
    val label:String? = null,
    val numberOfListProducts:Int? = null,
    @SerialName("products")
    val listProducts:ArrayList<ListProduct>? = null,
    val productsPreview: ArrayList<ProductModelV3>? = null,
    val type:String? = null
) : KmmApiBaseResponse() {
    /**
     * Copies each field by name into a ListPreviewModel without changes or checks, and wraps it in
     * the domain response.
     */
    override fun transform(): KmmBaseResponse {
        return ListsWithPreviewResponse(
            ListPreviewModel(
                id = this.id,
                label = this.label,
                listProducts = this.listProducts,
                productsPreview = this.productsPreview,
                type = this.type,
                numberOfListProducts = this.numberOfListProducts
            )
        )
    }

    /**
     * Neither field is nullable or has a default, so an entry missing either key makes decoding
     * the whole response fail.
     */
    @Serializable
    data class ListProduct(
        val probability: Double,
        val sku: String
    )
}
