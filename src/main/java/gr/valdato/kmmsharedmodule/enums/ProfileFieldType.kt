/*
 * Profile field kinds whose string codes equal their constant names.
 */
package gr.valdato.kmmsharedmodule.enums

enum class ProfileFieldType(val type: String) {
    FIRST_NAME("FIRST_NAME"),
    LAST_NAME("LAST_NAME"),
    EMAIL("EMAIL"),
    PHONE("PHONE"),
    LOYALTY_CARD("LOYALTY_CARD");

    companion object {
        /**
         * The match is exact and case-sensitive, so "email" yields null rather than EMAIL.
         */
        fun fromString(type: String): ProfileFieldType? {
            return ProfileFieldType.values().find { it.type == type }
        }
    }
}
