/*
 * Drives an invoice-details form by keeping a working copy of the invoice fields, seeded from the
 * stored invoice prefs. Each edit goes through onInputFieldChange to a validator for that field.
 * The validator stores the raw value in the working model, works out that field's error message
 * and updates the state with the error and a recomputed button flag. The validators build on the
 * current state through it?.copy, so they rely on init having set a state first. On save, the
 * fields are written into the checkout prefs with wantsInvoice set, and the screen is sent back.
 */
package gr.valdato.kmmsharedmodule.logic.order.invoice

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.resourceUtils.isTaxIdValid
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.InvoiceData
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.isValidPhoneNumber
import kotlinx.serialization.Serializable

class KmmInvoiceViewModel(
    override val prefs: Prefs? = ViewModelPrefs.invoicePrefs
) : KmmBaseViewModel<KmmInvoiceViewModel.Prefs, KmmInvoiceState, KmmInvoiceFlow>(), KmmInvoiceIntents {

    // The initial data is always read from the stored invoice prefs, not from the constructor argument
    private val initialDataModel = ViewModelPrefs.invoicePrefs?.invoiceDataModel
    /**
     * Falls back to an empty model when no prefs are stored, so the validators' copy calls have
     * something to copy. If this were null, every later copy would stay null and the button would
     * stay disabled.
     */
    private var newDataModel: InvoiceDataModel? = initialDataModel ?: InvoiceDataModel()

    /**
     * Four fields only need to be non-empty, but the tax id must pass isTaxIdValid and the phone
     * must pass isValidPhoneNumber(null). A null tax id or phone makes the let yield null, which
     * fails the == true check.
     */
    private fun isButtonEnabled(): Boolean {
        return newDataModel?.companyName.isNullOrEmpty().not() &&
                newDataModel?.profession.isNullOrEmpty().not() &&
                newDataModel?.taxId?.let { it.isTaxIdValid() } == true &&
                newDataModel?.doy.isNullOrEmpty().not() &&
                newDataModel?.address.isNullOrEmpty().not() &&
                newDataModel?.companyPhone?.let { it.isValidPhoneNumber(null) } == true
    }

    @Serializable
    data class Prefs(var invoiceDataModel: InvoiceDataModel? = null) : BaseViewModelPrefs {
        /**
         * Clears the shared stored invoice prefs rather than this instance's invoiceDataModel.
         */
        override fun clear() {
            ViewModelPrefs.invoicePrefs = null
        }
    }

    /**
     * Prefills from the stored model and computes the button flag from it, so a complete saved
     * invoice opens with the button already enabled. No field errors are set at this point.
     */
    override fun init() {
        updateState { KmmInvoiceState(
            initialDataModel = initialDataModel,
            isButtonEnabled = isButtonEnabled()
        ) }
    }

    override fun onCloseIconClick() {
        sendEvent(KmmInvoiceFlow.GoBack)
    }


    override fun onInputFieldChange(value: String?, fieldType: InvoiceFieldType) {
        when(fieldType) {
            InvoiceFieldType.COMPANY_NAME -> validateCompanyName(value)
            InvoiceFieldType.PROFESSION -> validateProfession(value)
            InvoiceFieldType.TAX_ID -> validateTaxId(value)
            InvoiceFieldType.DOY -> validateDoy(value)
            InvoiceFieldType.ADDRESS -> validateAddress(value)
            InvoiceFieldType.COMPANY_PHONE -> validateCompanyPhone(value)
        }
    }

    /**
     * The validity check is repeated so a save while the form is invalid does nothing. If
     * checkoutPrefs is null, the safe call leaves it null, so nothing is stored, yet GoBack is
     * still sent.
     */
    override fun onSaveButtonClick() {
        if (isButtonEnabled()) {
            ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
                invoiceData = InvoiceData().apply {
                    companyAddress = newDataModel?.address
                    companyName = newDataModel?.companyName
                    profession = newDataModel?.profession
                    taxId = newDataModel?.taxId
                    // The form's doy value is stored as taxOffice in the checkout invoice data.
                    taxOffice = newDataModel?.doy
                    companyPhone = newDataModel?.companyPhone
                },
                wantsInvoice = true
            )
            sendEvent(KmmInvoiceFlow.GoBack)
        }
    }

    /**
     * The model takes the new value even when it is empty, so the button flag always reflects the
     * latest input. Only the error message depends on the emptiness check.
     */
    private fun validateAddress(newAddress: String?) {
        val error = if (newAddress.isNullOrEmpty()) {
            getString(MR.strings.input_error_address_empty)
        } else null

        newDataModel = newDataModel?.copy(address = newAddress)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(addressError = error)
            )
        }
    }

    private fun validateCompanyName(newCompanyName: String?) {
        val error = if (newCompanyName.isNullOrEmpty()) {
            getString(MR.strings.input_error_company_name_empty)
        } else null

        newDataModel = newDataModel?.copy(companyName = newCompanyName)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(companyNameError = error)
            )
        }
    }

    /**
     * There are two error levels, checked in order: empty first, then format. For example, "" gets
     * the empty message and never reaches isValidPhoneNumber.
     */
    private fun validateCompanyPhone(newPhone: String?) {
        val error = if (newPhone.isNullOrEmpty()) {
            getString(MR.strings.input_error_company_phone_empty)
        } else if (newPhone.isValidPhoneNumber(null).not()) {
            getString(MR.strings.input_error_company_phone_wrong)
        } else null

        newDataModel = newDataModel?.copy(companyPhone = newPhone)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(companyPhoneError = error)
            )
        }
    }

    private fun validateDoy(newDoy: String?) {
        val error = if (newDoy.isNullOrEmpty()) {
            getString(MR.strings.input_error_doy_empty)
        } else null

        newDataModel = newDataModel?.copy(doy = newDoy)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(doyError = error)
            )
        }
    }

    private fun validateProfession(newProfession: String?) {
        val error = if (newProfession.isNullOrEmpty()) {
            getString(MR.strings.input_error_profession_empty)
        } else null

        newDataModel = newDataModel?.copy(profession = newProfession)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(professionError = error)
            )
        }
    }

    /**
     * Uses the same two-stage check as the phone: empty gives the empty message, otherwise a value
     * failing isTaxIdValid gives the wrong-format message.
     */
    private fun validateTaxId(newTaxId: String?) {
        val error = if (newTaxId.isNullOrEmpty()) {
            getString(MR.strings.input_error_tax_id_empty)
        } else if (newTaxId.isTaxIdValid().not()) {
            getString(MR.strings.input_error_tax_id_wrong)
        }
        else null

        newDataModel = newDataModel?.copy(taxId = newTaxId)
        updateState {
            it?.copy(
                isButtonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(taxIdError = error)
            )
        }
    }
}
