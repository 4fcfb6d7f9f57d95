/*
 * Immutable state for a user details screen, holding toolbar text, field inputs and errors, button
 * enablement, a deleted flag and avatar path and version; every property has a default, so a blank
 * state needs no arguments.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

data class KmmUserDetailsState(
    val toolbar: String? = null,
    val buttonEnabled: Boolean = false,
    val fieldsData: FieldsData = FieldsData(),
    val fieldsErrorData: FieldsErrorData = FieldsErrorData(),
    val userDeleted: Boolean = false,
    val userAvatarFilePath: String? = null,
    val avatarVersion: String? = null
) {
    /**
     * Alias that returns userAvatarFilePath unchanged.
     */
    val avatarFilePath get() = userAvatarFilePath
    val isButtonEnabled get() = buttonEnabled
    data class FieldsData(
        val firstName: Input = Input(),
        val lastName: Input = Input(),
        val countryCode: Input = Input(),
        val phoneNumber: Input = Input(),
        val email: Input = Input()
    ) {
        /**
         * canFocus backs isEditable, so a default Input is not editable.
         */
        data class Input(
            val canFocus: Boolean = false,
            val value: String? = null,
            val label: String? = null,
            val placeholder: String? = null
        )
        {
            val isEditable get() = canFocus
        }
    }

    /**
     * A null message means no error for that field; countryCode has no error slot.
     */
    data class FieldsErrorData(
        val firstNameError: String? = null,
        val lastNameError: String? = null,
        val phoneNumberError: String? = null,
        val emailError: String? = null
    )
}
