/*
 * Sends a user-update request through the API services and reports the result through callbacks.
 * updateUser passes both callbacks and a lambda calling updateUserInfo to the inherited
 * performRequest, which decides how the call runs and which callback fires.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateUserRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.GetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

class KmmUserDetailsRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
): KmmBaseRepository() {

    fun updateUser(
        request: ApiUpdateUserRequest,
        completionBlock: (completion: GetOrUpdateUserResponse) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(
            completionBlock,
            errorBlock
        ) {
            api.userApiServices().updateUserInfo(
                request
            )
        }
    }
}
