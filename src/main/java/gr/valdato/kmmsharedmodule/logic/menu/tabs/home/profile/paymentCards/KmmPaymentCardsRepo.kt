/*
 * Deletes a payment card through the user API service. The single id is wrapped in a request, and
 * performRequest from the base repository routes the outcome to the caller's success or error
 * callback.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.paymentCards

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiDeletePaymentCardRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.GetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

class KmmPaymentCardsRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    fun deletePaymentCard(
        cardId: String?,
        completionBlock: (GetOrUpdateUserResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ){
        // The request holds an array, so the one id, even a null one, becomes a one-element array.
        val request = ApiDeletePaymentCardRequest().apply{
            this.cards = arrayOf(cardId)
        }
        // The API call is passed as a lambda for performRequest to invoke; its result reaches
        // completionBlock or errorBlock.
        performRequest(
            completionBlock = completionBlock,
            errorBlock = errorBlock,
            request = { api.userApiServices().deletePaymentCard(request) }
        )
    }

}
