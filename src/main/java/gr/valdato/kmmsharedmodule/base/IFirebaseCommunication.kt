package gr.valdato.kmmsharedmodule.base

/**
 * Interface Firebase Communications
 */
interface IFirebaseCommunication {

    /**
     * Log FirebaseFabric custom event with [params]
     */
    fun sendEvent(name: String, params: Map<String, String>)

    /**
     * Log FirebaseFabric custom event
     */
    fun sendEvent(event: String)

    /**
     * Log FirebaseFabric exception
     */
    fun logException(message: String)
}
