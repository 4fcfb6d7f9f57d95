/*
 * Fetches one page of history orders and merges it into the orders already loaded. getOrders hands
 * the API call and two callbacks to the inherited performRequest. The success callback builds the
 * combined list and page count, and the error callback passes the failure on unchanged.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.history

import kotlinx.coroutines.Dispatchers

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.HistoryOrderModel
import gr.valdato.kmmsharedmodule.enums.HistoryOrdersSortingType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.HistoryOrdersResponse

class KmmHistoryRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {
    fun getOrders(
        pageNumber: Int,
        sorting: HistoryOrdersSortingType,
        currentOrders: ArrayList<HistoryOrderModel>?,
        completionBlock: (historyOrdersList: ArrayList<HistoryOrderModel>, totalPages: Int) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(
            { it: HistoryOrdersResponse ->
                val newList = currentOrders ?: arrayListOf()
                it.data?.let { list -> newList.addAll(list) }
                // A missing totalPages is reported as 0, and null data adds nothing.
                completionBlock(newList, it.totalPages ?: 0)
            },
            {
                errorBlock(it)
            }
        ) { api.productsApiServices().getHistoryOrders(pageNumber = pageNumber, sorting = sorting) }
    }
}
