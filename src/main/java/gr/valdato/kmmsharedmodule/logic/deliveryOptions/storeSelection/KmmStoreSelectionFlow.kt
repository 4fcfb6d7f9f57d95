/*
 * Sealed set of outcomes the store selection screen can emit: go to a named store's coordinates,
 * call a phone number, or close the screen.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection

sealed class KmmStoreSelectionFlow {
    data class NavigateToStore(
        val storeName: String?,
        val latitude: Double?,
        val longitude: Double?
    ) : KmmStoreSelectionFlow()

    data class CallStore(val phone: String?) : KmmStoreSelectionFlow()

    object CloseScreen : KmmStoreSelectionFlow()
}
