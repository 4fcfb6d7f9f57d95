/*
 * Applies a product's list membership edits from the bottom sheet to the server one request at a
 * time, then caches the results. updateListsOfProduct gets the per-list actions from DBListsPrefs.
 * Each later request is started only from the previous request's completion callback. Once all
 * responses are in, they are turned into UserListModel objects and stored before completionBlock
 * runs.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.listsBottomSheet

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ListResponse
import gr.valdato.kmmsharedmodule.api.models.UserListModel
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.enums.ListUpdateAction
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs
import kotlin.coroutines.CoroutineContext

class KmmListsBottomSheetRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Sends one add or remove of a single sku to one list, handing both callbacks to
     * performRequest.
     */
    private fun updateListOfProduct(listId: String, action: ListUpdateAction,
                                    sku: String, completionBlock: ((ListResponse) -> Unit),
                                    errorBlock: ((KmmErrorWrapperModel) -> Unit)) {

        performRequest(completionBlock, errorBlock) {
            val apiServices = api.listsApiServices()
            apiServices.updateList(listId, action, arrayListOf(sku))
        }
    }

    fun updateListsOfProduct(sku: String, bottomsheetUserListUIModels: ArrayList<BottomsheetUserListUIModel>,
                             completionBlock: () -> Unit,
                             errorBlock: ((KmmErrorWrapperModel) -> Unit)) {
        val listsList = DBListsPrefs.findProperListUpdateActions(bottomsheetUserListUIModels, sku)

        // With no actions to apply, it completes at once and sends no request.
        if (listsList.isNullOrEmpty()) return completionBlock()

        var index = 0
        val totalSize = listsList.size
        val updateListsRes = arrayListOf<ListResponse>()
        val updateListArr = arrayListOf<UserListModel>()
        // Assigned below; the list updates are chained one after another through this callback
        var updateArrayOfListsFun: (ListResponse) -> Unit = {}
        // Each pair holds a list id and a Boolean that ListUpdateAction.getEnum turns into the
        // action; a null id is sent as an empty string.
        val updateListFun = { listToUpdate: Pair<String?, Boolean> ->
            val (id, actionAdd) = listToUpdate
            updateListOfProduct(id ?: "", ListUpdateAction.getEnum(actionAdd), sku, updateArrayOfListsFun, errorBlock)
        }
        // With three lists, the first and second responses start the requests at index 1 and 2;
        // the third response makes the size equal totalSize and finishes.
        updateArrayOfListsFun = { res: ListResponse ->
            updateListsRes.add(res)
            if (updateListsRes.size == totalSize) {
                updateListsRes.forEach {
                    run it@{
                        // Responses without an id are skipped, and products without a sku are left
                        // out of the cached list.
                        val id = it.id ?: return@it
                        val prodArr = arrayListOf<String>()
                        val type = ListType.getEnum(it.type)

                        it.products?.forEach {
                            val sku2 = it.sku ?: return@forEach
                            prodArr.add(sku2)
                        }

                        val model = UserListModel(id, prodArr, type).apply {
                            name = it.label
                        }
                        updateListArr.add(model)
                    }
                }
                // The chain advances only through completion callbacks, so this runs only after
                // every request has completed.
                DBListsPrefs.addOrUpdateLists(updateListArr)
                completionBlock.invoke()
            } else {
                index += 1
                updateListFun(listsList[index])
            }
        }

        // Starts the chain with the first list.
        updateListFun(listsList[index])
    }
}
