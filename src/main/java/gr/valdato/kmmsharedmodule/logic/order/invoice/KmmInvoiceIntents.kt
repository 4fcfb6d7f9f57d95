/*
 * Declares invoice user actions on top of KmmBaseIntents; field edits pass a nullable value tagged
 * with its InvoiceFieldType.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmInvoiceIntents : KmmBaseIntents {
    fun onCloseIconClick()
    fun onSaveButtonClick()
    fun onInputFieldChange(value: String?, fieldType: InvoiceFieldType)
}
