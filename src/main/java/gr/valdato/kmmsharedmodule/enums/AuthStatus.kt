/*
 * Authentication outcomes, each carrying a string identical to its name, which fromString parses
 * back.
 */
package gr.valdato.kmmsharedmodule.enums

enum class AuthStatus(val status: String) {
    NEED_TO_COMPLETE_PROFILE("NEED_TO_COMPLETE_PROFILE"),
    NEED_VERIFICATION("NEED_VERIFICATION"),
    SUCCESS("SUCCESS");

    companion object {
        /**
         * Exact, case-sensitive match; null input or any unknown string returns null.
         */
        fun fromString(status: String?): AuthStatus? {
            return AuthStatus.values().find { it.status == status }
        }
    }
}
