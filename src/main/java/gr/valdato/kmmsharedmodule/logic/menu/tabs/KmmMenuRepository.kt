/*
 * Loads what the menu needs, namely categories, make-your-own products, user lists, order
 * limitations and the user, with a single API service object. Results go into shared prefs
 * singletons instead of being returned, so callers read them there once the callbacks run.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs

import kotlinx.coroutines.Dispatchers

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.communication.domainResponses.GetLimitationsResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.MakeYourOwnProductResponse
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBMyoPrefs

import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context and the API service can both be supplied through the constructor; by
 * default they are Dispatchers.Default and a new KmmApiServicesImpl.
 */
class KmmMenuRepository (
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl()
): KmmBaseRepository() {

    fun fetchCategories(completionBlock: () -> Unit) {
        fetchCategories(api, completionBlock)
    }

    /**
     * On success the products overwrite DBMyoPrefs.myoProducts; on failure this code only forwards
     * the error and leaves that field alone.
     */
    fun fetchMyoProducts(errorBlock: (KmmErrorWrapperModel?) -> Unit) {
        performRequest(
            completionBlock = { response: MakeYourOwnProductResponse ->
                DBMyoPrefs.myoProducts = response.makeYourOwnProducts
            },
            errorBlock = { errorWrapper ->
                errorBlock(errorWrapper)
            },
            request = {
                api.productsApiServices().getMakeYourOwn()
            }
        )
    }

    fun fetchUserLists(errorBlock: (KmmErrorWrapperModel?) -> Unit) {
        fetchUserLists(api, errorBlock = errorBlock)
    }

    fun getLimitations() {
        // No request is made unless delivery preferences exist and name a selected shop with a
        // non-empty id.
        val deliveryPrefs = UserPrefs.deliveryPreferences ?: return

        val shopId = deliveryPrefs.selectedShop?.shopId
        if (shopId.isNullOrEmpty()) { return }

        performRequest(completionBlock = { response: GetLimitationsResponse ->
            SessionPrefs.orderLimitations = response.orderLimitations
        }, errorBlock = { _ ->
            // Do nothing
        }) {
            api.orderApiServices().getLimitations()
        }
    }

    /**
     * The fetched user is dropped here, so callers only learn that the request finished.
     */
    fun getUser(completionBlock: () -> Unit, errorBlock: (KmmErrorWrapperModel?) -> Unit) {
        getUser(
            api = api,
            completionBlock = { _ ->
                completionBlock()
            },
            errorBlock = { errorWrapper ->
                errorBlock(errorWrapper)
            }
        )
    }
}
