/*
 * Screen state type for the payment view model, holding one flag that defaults to false.
 */
package gr.valdato.kmmsharedmodule.logic.order.payment

data class KmmPaymentState(
    val hasStateVals: Boolean = false
)
