/*
 * Holds optional, mutable company billing details that kotlinx.serialization can encode; every
 * field defaults to null, so an empty instance is valid.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import kotlinx.serialization.Serializable

@Serializable
class InvoiceData(
    var companyName: String? = null,
    var profession: String? = null,
    var taxId: String? = null,
    var taxOffice: String? = null,
    var companyAddress: String? = null,
    var companyPhone: String? = null,
)
