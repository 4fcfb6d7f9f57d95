/*
 * Names the register inputs that onFieldChanged routes to a validator.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

enum class KmmRegisterFieldType {
    FIRST_NAME,
    LAST_NAME,
    PHONE_NUMBER,
    EMAIL,
    PASSWORD
}
