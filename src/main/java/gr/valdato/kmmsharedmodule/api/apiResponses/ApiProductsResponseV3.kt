/*
 * Holds one deserialized page of products with its paging counts, and turns it into the domain
 * response by handing every field over unchanged, nulls included.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.ProductsResponseV3
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.Serializable

@Serializable
data class ApiProductsResponseV3(
    var pageSize: Int? = null,
    var pageNumber: Int? = null,
    var totalCount: Int? = null,
    var totalPages: Int? = null,
    var data: ArrayList<ProductModelV3>? = null
) : KmmApiBaseResponse() {

    /**
     * Fields are passed by position, so their order must match the order of the ProductsResponseV3
     * constructor's parameters.
     */
    override fun transform(): ProductsResponseV3 {
        return ProductsResponseV3(
            pageSize,
            pageNumber,
            totalCount,
            totalPages,
            data
        )
    }
}
