/*
 * Serializable model for one password rule: its kind, display name, and a mutable flag that is
 * updated as validation runs.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.register

import kotlinx.serialization.Serializable

@Serializable
data class PasswordValidationUIModel(
    val identifier: Type,
    val name: String,
    var isValid: Boolean,
) {
    enum class Type {
        LENGTH, NUMBER, UPPERCASE, SYMBOL, SYMBOL_OR_NUMBER
    }
}
