/*
 * Sealed set of one-off flow events, whose only case is the stateless singleton GoBack.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

sealed class KmmInvoiceFlow {
    object GoBack : KmmInvoiceFlow()
}
