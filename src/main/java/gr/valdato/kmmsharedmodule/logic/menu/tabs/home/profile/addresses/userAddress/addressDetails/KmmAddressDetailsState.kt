/*
 * Holds an immutable snapshot of an address-details form: screen texts, submit and delete
 * controls, one input per address field and the address-type choices. Being data classes, new
 * states come from copy() with changed values.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

data class KmmAddressDetailsState(
    val toolbar: String? = null,
    val header: String? = null,
    val button: String? = null,
    val buttonEnabled: Boolean = false,
    val showDeleteAddress: Boolean = false,
    val deleteAddress: String? = null,
    val fieldsData: FieldsData = FieldsData(),
    val addressTypeOptionsTitle: String? = null,
    val addressTypeOptions: ArrayList<AddressTypeUIOption> = arrayListOf()
) {
    /**
     * Read-only alias that returns buttonEnabled unchanged.
     */
    val isButtonEnabled get() = buttonEnabled

    data class FieldsData(
        val streetName: Input = Input(),
        val streetNumber: Input = Input(),
        val city: Input = Input(),
        val postalCode: Input = Input(),
        val nameAtBell: Input = Input(),
        val floor: Input = Input(),
        val countryCode: Input = Input(),
        val phone: Input = Input()
    ) {

        /**
         * When label is omitted it defaults to hint, so Input(hint = "City") has label "City";
         * passing label = null explicitly keeps it null.
         */
        data class Input(
            val hint: String? = null,
            val label: String? = hint,
            val placeholder: String? = null,
            val value: String? = null,
            val error: String? = null
        )
    }
}
