/*
 * Completes a user response by adding a full name, saving the user to UserPrefs, then returning
 * it.
 */
package gr.valdato.kmmsharedmodule.logic

import gr.valdato.kmmsharedmodule.api.domainResponses.GetOrUpdateUserResponse
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

suspend fun kmmBaseRepositoryGetUser2(
    response : GetOrUpdateUserResponse,
    completionBlock : (user : UserModel?) -> Unit
) {
    // A null user skips the name step, so null is stored and returned.
    val data = response.user?.apply {
        fullName = "${ firstName } ${ lastName }"
    }

    //persist user
    UserPrefs.user = data

    //return converted data
    completionBlock(data)
}
