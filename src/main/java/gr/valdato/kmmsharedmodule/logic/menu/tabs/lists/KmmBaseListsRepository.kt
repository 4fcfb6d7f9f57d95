/*
 * Creates and deletes user lists on the server, then mirrors each successful result into the local
 * DBListsPrefs store before calling the caller's completion block. Each call passes performRequest
 * a request lambda, a typed completion lambda and an error lambda. Creating a list with products
 * chains a second request that adds them.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiServices.lists.IKmmListsApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.lists.KmmListsApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.ListResponse

/**
 * Both dependencies have defaults, so a caller can pass its own coroutine context or list service.
 */
open class KmmBaseListsRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    internal val service: IKmmListsApiServices = KmmListsApiServicesImpl()
): KmmBaseRepository() {

    fun createList(
        listName: String?,
        products: ArrayList<String>?,
        completionBlock: () -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // A null listName is sent as an empty string, and a create response without an id goes to
        // errorBlock as an empty KmmErrorWrapperModel without storing anything.
        performRequest(
            completionBlock = { it: ListResponse ->
                val id = it.id ?: return@performRequest errorBlock(KmmErrorWrapperModel())
                if (!products.isNullOrEmpty()){
                    // The products are added in a second call, and the update response is what
                    // gets stored locally. If this call fails, the list already exists on the
                    // server but is never saved locally.
                    performRequest(
                        completionBlock = { it: ListResponse ->
                            DBListsPrefs.addOrUpdateList(it.toUserListModel())
                            completionBlock()
                        },
                        errorBlock = { errorBlock(it) },
                        request = { service.updateList(id, ListUpdateAction.ADD, products) }
                    )
                }
                else {
                    DBListsPrefs.addOrUpdateList(it.toUserListModel())
                    completionBlock()
                }
            },
            errorBlock = { errorBlock(it) },
            request = { service.createList(listName.orEmpty()) }
        )
    }

    fun deleteList(
        listId: String,
        completionBlock: () -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // The local copy is removed only after the server delete succeeds, so a failed delete
        // leaves it in place.
        performRequest(
            completionBlock = { _: KmmBaseResponse ->
                DBListsPrefs.removeList(listId)
                completionBlock()
            },
            errorBlock = { errorBlock(it) },
            request = { service.deleteList(listId) }
        )
    }
}
