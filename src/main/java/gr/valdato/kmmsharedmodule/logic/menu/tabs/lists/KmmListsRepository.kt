/*
 * Fetches the user's lists with product previews, maps each to a ListUIModel and reports through
 * callbacks instead of return values. Guests get an empty list at once, with no request; otherwise
 * the request runs in a coroutine and the result is handed back on the main dispatcher.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiGetListsRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ListType
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.utils.greaterThan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * coroutineContext, which defaults to Dispatchers.IO, is where the request runs; the base class
 * gets the lists service taken from api.
 */
class KmmListsRepository(override var coroutineContext: CoroutineContext = Dispatchers.IO, private val api: IKmmApiServices = KmmApiServicesImpl()) : KmmBaseListsRepository(coroutineContext, api.listsApiServices()) {

    /***
     * get all user created lists with a products preview for each list. Using this data, pass a list of the Lists
     * to completionBlock (an empty one for guests)
     * Parameters: request, completionBlock, errorBlock
     */
    fun getUserListsWithPreview(request: ApiGetListsRequest, completionBlock: (ArrayList<ListUIModel>?) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // For guests, completionBlock runs synchronously on the calling thread.
        if (!UserPrefs.isGuest) {
            MainScope().launch(coroutineContext) {
                // Only exceptions thrown by the request itself become a failure here.
                runCatching {
                    api.listsApiServices().getListsWithPreview(request)
                }.onSuccess {
                    // A null response passes null to completionBlock. The overflow label counts
                    // products beyond the preview: 7 products with 4 preview images gives "+3",
                    // and when the count does not exceed the preview size the label is null.
                    val lists = it?.mapTo(ArrayList()) { response ->
                        ListUIModel(response.listPreviewModel?.label, ListType.getEnum(response.listPreviewModel?.type), response.listPreviewModel?.id,
                            response.listPreviewModel?.productsPreview?.mapTo(ArrayList()) { product -> product.image }, response.listPreviewModel?.numberOfListProducts?.let { numberOfListProducts ->
                                if (numberOfListProducts.greaterThan(response.listPreviewModel?.productsPreview?.size)) "+" + (numberOfListProducts - (response.listPreviewModel?.productsPreview?.size
                                    ?: 0)) else null
                            }, response.listPreviewModel?.numberOfListProducts
                                ?: 0, getString(MR.strings.lists_number_of_products, response.listPreviewModel?.numberOfListProducts.toString()))
                    }
                    // Both callbacks run on Dispatchers.Main, so callers can update UI directly.
                    withContext(Dispatchers.Main) {
                        completionBlock(lists)
                    }
                }.onFailure {
                    withContext(Dispatchers.Main) {
                        errorBlock(KmmErrorWrapperModel(it))
                    }
                }
            }
        } else
            completionBlock(ArrayList())
    }
}
