/*
 * Maps a list of API responses to domain responses field by field, just as transform does, but
 * typed as ListsWithPreviewResponse.
 */
package gr.valdato.kmmsharedmodule.api.apiResponses.userDefinedLists

import gr.valdato.kmmsharedmodule.api.domainResponses.ListPreviewModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ListsWithPreviewResponse

fun ArrayList<ApiListsWithPreviewResponse>.toDomain():ArrayList<ListsWithPreviewResponse>{
    val domainList= arrayListOf<ListsWithPreviewResponse>()
    this.forEach {
        domainList.add(
            ListsWithPreviewResponse(
                ListPreviewModel(
                    id = it.id,
                    label = it.label,
                    listProducts = it.listProducts,
                    productsPreview = it.productsPreview,
                    type = it.type,
                    numberOfListProducts = it.numberOfListProducts
                )
            )
        )
    }
    // A new list in the input's order, and empty when the input is empty.
    return domainList
}
