/*
 * Fetches wallet passes for the stored user's loyalty card and loads the user profile, returning
 * results through callbacks. Each wallet method reads the card number from UserPrefs on the
 * calling thread, runs the API request in a coroutine on coroutineContext (IO by default), then
 * switches to Dispatchers.Main to call back. getUser hands this repo's api to the base repository.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile

import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.utils.getLoyaltyCardNumber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class KmmProfileRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    //<editor-fold desc="Loyalty Card">
    fun addLoyaltyCardToAppleWallet(completionBlock: (ByteArray) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // Null when no user is stored; the null is passed to the API call unchanged.
        val cardNumber = UserPrefs.user?.getLoyaltyCardNumber()
        // A new MainScope is created on every call, but coroutineContext replaces its dispatcher,
        // so the request runs off the main thread.
        MainScope().launch(coroutineContext) {
            runCatching {
                this@KmmProfileRepo.api.userApiServices().addLoyaltyCardToAppleWallet(cardNumber)
            }.onSuccess { pkPass ->
                withContext(Dispatchers.Main) {
                    // If completionBlock throws, the exception goes to errorBlock, so the caller
                    // may see both callbacks fire.
                    try {
                        completionBlock(pkPass)
                    } catch (e: Exception) {
                        errorBlock(KmmErrorWrapperModel(e))
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }
        }
    }

    fun addLoyaltyCardToGoogleWallet(completionBlock: (String?) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        val cardNumber = UserPrefs.user?.getLoyaltyCardNumber()
        MainScope().launch(coroutineContext) {
            runCatching {
                this@KmmProfileRepo.api.userApiServices().addLoyaltyCardToGoogleWallet(cardNumber)
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    // Only the response's googleJwt is passed on, and it may be null.
                    completionBlock(it.googleJwt)
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    errorBlock(KmmErrorWrapperModel(it))
                }
            }
        }
    }
    //</editor-fold>

    fun getUser(completionBlock: (user: UserModel) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        // Calls the three-argument base overload, not this method.
        getUser(api, completionBlock, errorBlock)
    }
}
