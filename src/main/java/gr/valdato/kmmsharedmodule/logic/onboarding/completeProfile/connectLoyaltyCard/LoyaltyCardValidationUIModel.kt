/*
 * Describes one loyalty-card rule for the UI: which check it is, its display name, and whether the
 * current id passes.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard

import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyCardValidationUIModel(
    val identifier: Type,
    val name: String,
    var isValid: Boolean,
) {
    enum class Type {
        LENGTH,
        DIGITS,
        LETTERS,
        SYMBOLS,
        UPPERCASE
    }
}
