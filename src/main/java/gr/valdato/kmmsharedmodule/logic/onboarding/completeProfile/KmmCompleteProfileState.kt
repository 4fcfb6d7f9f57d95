/*
 * Immutable state for a complete-profile form, holding screen texts, per-field input data,
 * per-field error messages and a submit-button flag; the defaults give a state with every field
 * hidden, no errors and the button disabled, and as data classes each level is changed by copy.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

import java.util.ArrayList

data class KmmCompleteProfileState(
    val toolbar: String? = null,
    val header: String? = null,
    val formTitle: String? = null,
    val loyaltyCardTitle: String? = null,
    val button: String? = null,
    val fieldsData: FieldsData = FieldsData(),
    val fieldsErrorData: FieldsErrorData = FieldsErrorData(),
    val buttonEnabled: Boolean = false
) {
    /**
     * Read-only alias that returns buttonEnabled unchanged.
     */
    val isButtonEnabled get() = buttonEnabled
    data class FieldsData(
        val firstName: Input = Input(),
        val lastName: Input = Input(),
        val countryCode: Input = Input(),
        val phoneNumber: Input = Input(),
        val email: Input = Input(),
        val loyaltyCard: Loyalty = Loyalty()
    ) {
        data class Input(
            val isVisible: Boolean = false,
            val isEmpty: Boolean = false,
            val isRequired: Boolean = false,
            val value: String? = null,
            val label: String? = null,
            val placeholder: String? = null
        )
        {
            /**
             * Editability mirrors isEmpty, so a field counts as editable only while it is flagged
             * empty.
             */
            val isEditable get() = isEmpty
        }

        data class Loyalty(
            val isVisible: Boolean = false,
            val isEditable: Boolean = false,
            val loyaltyCardOptions: ArrayList<LoyaltyCardUIOption>? = null
        )
    }

    /**
     * Error slots exist for four inputs only; country code and loyalty card have none.
     */
    data class FieldsErrorData(
        val firstNameError: String? = null,
        val lastNameError: String? = null,
        val phoneNumberError: String? = null,
        val emailError: String? = null
    )
}
