/*
 * Sealed set of singleton navigation outcomes: adding a new address, opening store selection, or
 * closing the screen.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions

sealed class KmmCheckoutOptionsFlow {
    object GoToAddNewAddress : KmmCheckoutOptionsFlow()
    object OpenStoreSelection : KmmCheckoutOptionsFlow()
    object CloseScreen : KmmCheckoutOptionsFlow()
}
