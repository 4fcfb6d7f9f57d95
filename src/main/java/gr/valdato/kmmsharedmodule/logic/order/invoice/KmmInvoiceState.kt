/*
 * Immutable invoice state; the button starts disabled, the initial data starts null and the error
 * data starts with no messages.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

data class KmmInvoiceState(
    val initialDataModel: InvoiceDataModel? = null,
    val isButtonEnabled: Boolean = false,
    val fieldsErrorData: KmmInvoiceErrorData = KmmInvoiceErrorData()
)
