/*
 * Wraps a nullable category list in the shared base response type, so null stays distinct from an
 * empty list.
 */
package gr.valdato.kmmsharedmodule.communication.domainResponses

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.models.CategoryModel

class CategoriesResponse(
    val categories: ArrayList<CategoryModel>?
) : KmmBaseResponse() {

}
