/*
 * Declares a cart icon repository whose coroutine context defaults to Dispatchers.Main and whose
 * IKmmApiServices defaults to a new KmmApiServicesImpl; both defaults can be replaced through the
 * constructor.
 */
package gr.valdato.kmmsharedmodule.logic.cartIcon

import kotlinx.coroutines.Dispatchers
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

class KmmCartIconRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Main,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository()
