/*
 * Identifies which profile form field an onFieldChanged call updates.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

enum class KmmCompleteProfileFieldType {
    FIRST_NAME,
    LAST_NAME,
    PHONE_NUMBER,
    EMAIL
}
