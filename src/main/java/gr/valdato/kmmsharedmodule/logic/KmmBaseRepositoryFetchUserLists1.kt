/*
 * Fetches the user's lists with previews, converts each into a list model saved through
 * DBListsPrefs, and reports the outcome through callbacks on the main dispatcher. Only the network
 * request runs inside runCatching, so an error thrown while storing or in a callback reaches the
 * caller.
 */
package gr.valdato.kmmsharedmodule.logic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs

internal suspend fun IKmmApiServices.fetchUserLists(completionBlock: (() -> Unit)?, errorBlock: (KmmErrorWrapperModel) -> Unit){
    runCatching {
        listsApiServices()
            .getListsWithPreview(ApiGetListsRequest(null, null))
    }.onSuccess { r ->
        DBListsPrefs.updateLists(r?.mapTo(ArrayList()) { t ->
            UserListModel(
                t.listPreviewModel?.id ?: "",
                t.listPreviewModel?.listProducts?.mapTo(ArrayList()) { it.sku } ?: arrayListOf(),
                ListType.getEnum(t.listPreviewModel?.type)
            ).apply {
                // The label is set after construction; a missing preview gives an empty id and an
                // empty sku list.
                name = t.listPreviewModel?.label
            }
        })
        // Callbacks run on the main dispatcher, not the caller's context.
        withContext(Dispatchers.Main) {
            completionBlock?.invoke()
        }
    }.onFailure { t ->
        withContext(Dispatchers.Main) {
            errorBlock.invoke(KmmErrorWrapperModel(t))
        }
    }
}
