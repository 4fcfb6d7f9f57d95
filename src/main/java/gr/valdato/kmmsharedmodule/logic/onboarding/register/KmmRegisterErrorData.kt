/*
 * Holds one optional error message per register field; null means no error is shown.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

data class KmmRegisterErrorData(
    val firstNameError: String? = null,
    val lastNameError: String? = null,
    val phoneNumberError: String? = null,
    val emailError: String? = null,
    val passwordError: String? = null
)
