/*
 * Pairs each InvoiceDataModel field with an optional error message; it is immutable and every
 * message defaults to null.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

data class KmmInvoiceErrorData(
    val companyNameError: String? = null,
    val professionError: String? = null,
    val taxIdError: String? = null,
    val doyError: String? = null,
    val addressError: String? = null,
    val companyPhoneError: String? = null,
)
