/*
 * Fetches the terms text from the API and hands the result to one of two callbacks. The call runs
 * on a background context, and the callbacks run on the main dispatcher.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.terms

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class KmmTermsRepository(override var coroutineContext: CoroutineContext = Dispatchers.IO,
                         private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository(){

    fun getTermsAndConditions(completionBlock: (String?) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // MainScope supplies the scope, but the injected context replaces its dispatcher. With the
        // default, the API call runs on IO.
        MainScope().launch(coroutineContext) {

            // runCatching turns any thrown exception into a failure result, so exactly one of the
            // two branches below runs.
            val response = kotlin.runCatching { api.getTermsAndConditions() }

            response.onSuccess {
                withContext(Dispatchers.Main) {
                    // A null body is treated as an error and reaches errorBlock as a
                    // default-constructed wrapper.
                    if (it != null) completionBlock(it) else errorBlock(KmmErrorWrapperModel())
                }
            }

            response.onFailure {
                withContext(Dispatchers.Main) {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }
        }
    }
}
