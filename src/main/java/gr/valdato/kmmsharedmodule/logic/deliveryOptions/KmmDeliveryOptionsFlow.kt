/*
 * Lists the delivery options screen's navigation and action events: four destinations without data
 * as singleton objects, plus navigating to a store and calling a store, which carry nullable store
 * details.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions

sealed class KmmDeliveryOptionsFlow {

    object CloseScreen      : KmmDeliveryOptionsFlow()
    object GoToChangePostalCode : KmmDeliveryOptionsFlow()
    object GoToStoreSelection : KmmDeliveryOptionsFlow()
    object GoToAddAddress   : KmmDeliveryOptionsFlow()

    data class NavigateToStore(
        val storeName: String?,
        val latitude: Double?,
        val longitude: Double?
    ) : KmmDeliveryOptionsFlow()

    data class CallStore(val phone: String?) : KmmDeliveryOptionsFlow()
}
