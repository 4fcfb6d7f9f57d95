/*
 * Reports a failure to the completion block as an empty, non-null product list paired with the
 * given error model.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3

suspend fun kmmBaseRepositoryGetFullProducts2(
    model : KmmErrorWrapperModel,
    completionBlock : (products : ArrayList<ProductModelV3>?, error : KmmErrorWrapperModel?) -> Unit
) {
    completionBlock(
        arrayListOf<ProductModelV3>(),
        model
    )
}
