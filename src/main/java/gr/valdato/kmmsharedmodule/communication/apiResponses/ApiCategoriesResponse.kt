/*
 * Turns a deserialized categories API payload into a domain CategoriesResponse, sorting categories
 * and two nested subcategory levels by index.
 */
package gr.valdato.kmmsharedmodule.communication.apiResponses

import gr.valdato.kmmsharedmodule.api.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.CategoriesResponse
import gr.valdato.kmmsharedmodule.utils.toDomain
import kotlinx.serialization.Serializable

@Serializable
class ApiCategoriesResponse : KmmApiBaseResponse() {

    /**
     * Defaults to an empty Payload, so with no categories transform yields null categories rather
     * than failing.
     */
    var payload: Payload = Payload()

    override fun transform(): KmmBaseResponse {
        // A null index sorts as -1, so indices null, 2, 0 become null, 0, 2; sortedBy is stable,
        // so ties keep their order.
        return CategoriesResponse(
            categories = payload.categories?.toDomain()
                ?.sortedBy { it.index ?: -1 }
                ?.map {
                    it.subCategories = it.subCategories
                        ?.sortedBy { sub -> sub.index ?: -1 }
                        ?.toCollection(ArrayList())
                    // Sorts the third level in place; the mapped list itself is not kept
                    it.subCategories?.map { subCat ->
                        subCat.subCategories = subCat.subCategories
                            ?.sortedBy { subSub -> subSub.index ?: -1 }
                            ?.toCollection(ArrayList())
                        subCat
                    }
                    // Returns the same mutated domain item.
                    return@map it
                }
                ?.toCollection(ArrayList())
        )
    }

    @Serializable
    class Payload {
        var categories: ArrayList<ApiCategoryModel>? = null
    }
}
