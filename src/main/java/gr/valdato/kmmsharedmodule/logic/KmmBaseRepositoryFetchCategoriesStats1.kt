/*
 * Fetches statistics for a list of categories and reports back on the Main dispatcher: the result
 * goes to completionBlock, a thrown error to errorBlock wrapped in KmmErrorWrapperModel.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.CategoryModelV3
import gr.valdato.kmmsharedmodule.api.models.CategoryStatsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.fetchCategoriesStats(
    services: IKmmApiServices,
    categories: ArrayList<CategoryModelV3>,
    completionBlock: (ArrayList<CategoryStatsModel>) -> Unit,
    errorBlock: (KmmErrorWrapperModel) -> Unit,
) {
    // runCatching also catches CancellationException, routing it to errorBlock.
    runCatching {
        services.categoriesApiServices().getCategoriesStats(categories)
    }.onSuccess { response ->
        withContext(Dispatchers.Main) {
            // A null response triggers neither callback, leaving the caller with no result or
            // error.
            response?.let {
                completionBlock(it)
            }
        }
        }.onFailure { error ->
        withContext(Dispatchers.Main) {
            errorBlock(KmmErrorWrapperModel(error))
        }
    }
}
