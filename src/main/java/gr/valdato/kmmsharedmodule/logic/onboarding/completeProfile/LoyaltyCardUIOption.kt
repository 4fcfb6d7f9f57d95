/*
 * Describes one loyalty-card choice for display; only isSelected is var, so selection can change
 * in place.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

data class LoyaltyCardUIOption(
    val type: Type? = null,
    val title: String? = null,
    val subtitle: String? = null,
    var isSelected: Boolean = false,
) {
    enum class Type { NEW, EXISTING, SKIP }
}
