package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import fn.c1_2
import gr.valdato.kmmsharedmodule.api.apiServices.lists.IKmmListsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lists.KmmListsApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import kotlin.coroutines.CoroutineContext

/**
 * Lists operations that change the local list store only after the server call succeeds, so a
 * failed request leaves the stored lists as they were.
 */
open class KmmBaseListsRepository(
    override var coroutineContext: CoroutineContext = c1_2.b(),
    internal val api: IKmmListsApiServices = KmmListsApiServicesImpl()
): KmmBaseRepository() {

    fun createList(
        listName: String?,
        products: ArrayList<String>?,
        completionBlock: () -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // A created list without an id is reported as an error, and nothing is stored locally.
        performRequest(
            resultWrapperV2 = {
                val id = it.id ?: return@performRequest errorBlock(KmmErrorWrapperModel())
                if (!products.isNullOrEmpty()){
                    // Products are added in a second call that needs the new id. The stored copy
                    // comes from this response, so it includes them. If this call fails, nothing
                    // is stored.
                    performRequest(
                        resultWrapperV2 = {
                            DBListsPrefs.addOrUpdateList(it.toUserListModel())
                            completionBlock()
                        },
                        errorBlock = { errorBlock(it) },
                        apiCall = { api.updateList(id, ListUpdateAction.ADD, products) }
                    )
                }
                else {
                    // With null or empty products, the update call is skipped.
                    DBListsPrefs.addOrUpdateList(it.toUserListModel())
                    completionBlock()
                }
            },
            errorBlock = { errorBlock(it) },
            apiCall = { api.createList(listName) }
        )
    }

    fun deleteList(
        listId: String,
        completionBlock: () -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // The list is removed locally only after the server confirms deletion.
        performRequest(
            resultWrapperV2 = {
                DBListsPrefs.removeList(listId)
                completionBlock()
            },
            errorBlock = { errorBlock(it) },
            apiCall = { api.deleteList(listId) }
        )
    }
}
