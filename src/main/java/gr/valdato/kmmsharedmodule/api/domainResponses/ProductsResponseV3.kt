/*
 * Serializable page of products plus paging counts; all properties are nullable vars, so decoded
 * values can be reassigned.
 */
package gr.valdato.kmmsharedmodule.api.domainResponses

import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import kotlinx.serialization.Serializable

@Serializable
data class ProductsResponseV3(
    var pageSize: Int?,
    var pageNumber: Int?,
    var totalCount: Int?,
    var totalPages: Int?,

    var data: ArrayList<ProductModelV3>?


) : KmmBaseResponse(
)
