/*
 * Names the invoice form's six fields and gives each a hint built from its resource.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString

/**
 * The invoice form's fields, in the order the form shows them; label is the field's hint.
 */
enum class InvoiceFieldType(private val labelRes: StringResource) {
    /**
     * Ordinals follow this order, COMPANY_NAME 0 through COMPANY_PHONE 5, so moving an entry moves
     * its place in entries.
     */
    COMPANY_NAME(MR.strings.invoice_company_name_field),
    PROFESSION(MR.strings.invoice_profession_field),
    TAX_ID(MR.strings.invoice_tax_id_field),
    DOY(MR.strings.invoice_doy_field),
    ADDRESS(MR.strings.invoice_address_field),
    COMPANY_PHONE(MR.strings.invoice_company_phone_field);

    val label: StringDesc?
        get() = getKmmString(labelRes)
}
