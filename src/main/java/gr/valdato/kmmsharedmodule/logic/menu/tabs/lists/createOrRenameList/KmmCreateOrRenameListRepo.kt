package gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.createOrRenameList

import kotlinx.coroutines.Dispatchers

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.ListResponse
import gr.valdato.kmmsharedmodule.logic.menu.tabs.lists.KmmBaseListsRepository
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBListsPrefs

import kotlin.coroutines.CoroutineContext

/**
 * Repository for handling list renaming operations.
 *
 * This class is responsible for renaming an existing list via an API request
 * and updating the local database upon successful responses.
 *
 * @property coroutineContext The coroutine context used for asynchronous operations,
 * with a default context when none is given.
 * @property api Implementation of {@link IKmmApiServices} for API communication,
 * with a default implementation of {@link KmmApiServicesImpl}.
 *
 * @see KmmBaseListsRepository
 * @see IKmmApiServices
 * @see DBListsPrefs
 */
class KmmCreateOrRenameListRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl(),
) : KmmBaseListsRepository(coroutineContext, api.listsApiServices()) {

    /**
     * Renames an existing list by making a network request to update it.
     *
     * On successful response, this function maps the API response to a
     * {@link UserListModel}, updates the local database, and executes the
     * success callback. If an error occurs, the error callback is triggered
     * with an appropriate error model.
     *
     * @param listId The unique identifier of the list to be renamed.
     * @param newName The new name of the list.
     * @param completionBlock Callback executed upon successful rename operation.
     * @param errorBlock Callback executed with error details in case of failure.
     */
    fun renameList(
        listId: String,
        newName: String?,
        completionBlock: () -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // The leading lambda handles the ListResponse, errorBlock is handed to performRequest
        // unchanged, and the trailing lambda issues the rename request.
        performRequest({ response: ListResponse ->
            val model = response.toUserListModel()
            // The local copy is written before completionBlock runs, so whatever the callback
            // triggers reads the renamed list from DBListsPrefs rather than the old entry.
            DBListsPrefs.addOrUpdateList(model)
            completionBlock()
        }, errorBlock) {
            // newName is passed to the API as given, null included; no trimming or empty-name
            // check happens in this method.
            api.listsApiServices().renameList(listId, newName.orEmpty())
        }
    }

}
