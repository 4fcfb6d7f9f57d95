/*
 * Base response carrying a nullable list of product models from the shared API models.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.ProductModel

class ProductsResponse(val products: ArrayList<ProductModel>?): KmmBaseResponse()
