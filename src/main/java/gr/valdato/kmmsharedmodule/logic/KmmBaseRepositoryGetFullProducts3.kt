/*
 * Requests V3 products for the given skus from the products API services, passing both filter
 * flags through unchanged and returning the raw API response to the caller.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiResponses.ApiProductsResponseV3
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices

suspend fun kmmBaseRepositoryGetFullProducts3(
    services : IKmmApiServices,
    skus : ArrayList<String>,
    onlyEligible : Boolean,
    onlyForSelectedCollections : Boolean
) : ApiProductsResponseV3 {
    return services.productsApiServices().getProductsV3BySkus(
        skus = skus,
        onlyEligible = onlyEligible,
        onlyForSelectedCollections = onlyForSelectedCollections
    )
}
