/*
 * Holds invoice company details as mutable nullable strings, all defaulting to null, and is
 * serializable with kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

import kotlinx.serialization.Serializable

@Serializable
data class InvoiceDataModel(
    var companyName: String? = null,
    var profession: String? = null,
    var taxId: String? = null,
    var doy: String? = null,
    var address: String? = null,
    var companyPhone: String? = null
)
