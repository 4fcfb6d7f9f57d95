/*
 * Credential kinds keyed by a matching string; fromString returns null when no type matches
 * exactly.
 */
package gr.valdato.kmmsharedmodule.enums

enum class CredentialsType(val type: String) {
    EMAIL("EMAIL"),
    PHONE("PHONE");

    companion object {
        fun fromString(type: String): CredentialsType? {
            return CredentialsType.values().find { it.type == type }
        }
    }
}
