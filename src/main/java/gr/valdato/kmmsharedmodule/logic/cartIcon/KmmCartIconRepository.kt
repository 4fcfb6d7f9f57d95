package gr.valdato.kmmsharedmodule.logic.cartIcon

import fn.c1_2
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import kotlin.coroutines.CoroutineContext

/**
 * Both parameters have defaults, so it can be built with no arguments or given another context or
 * API implementation.
 */
class KmmCartIconRepository(
    override var coroutineContext: CoroutineContext = c1_2.c(),
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository()
