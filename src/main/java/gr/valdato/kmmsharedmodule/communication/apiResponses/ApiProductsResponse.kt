/*
 * Deserializes a products payload and turns it into the domain ProductsResponse by calling
 * transform on each API product model to get a ProductModel.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.models.ApiProductModel
import gr.valdato.kmmsharedmodule.api.models.ProductModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.ProductsResponse
import kotlinx.serialization.Serializable

@Serializable
data class ApiProductsResponse(
    var payload: ProductsPayload? = ProductsPayload()
) : KmmApiBaseResponse() {

    @Serializable
    data class ProductsPayload(
        var products: ArrayList<ApiProductModel>? = null
    )

    override fun transform(): ProductsResponse {
        /**
         * A missing payload or product list gives null products. Otherwise the mapped list is kept
         * only if the safe cast to ArrayList succeeds, and becomes null if it does not.
         */
        return ProductsResponse(
            products = payload?.products?.map { modelApi: ApiProductModel ->
                modelApi.transform()
            } as? ArrayList<ProductModel>
        )
    }
}
