/*
 * Loyalty card setup choices; getEnum matches the constant name exactly, so "SKIP" gives SKIP and
 * "skip" gives null.
 */
package gr.valdato.kmmsharedmodule.enums

enum class LoyaltyCardSetOption {
    USER_PROVIDED,
    AUTO_GENERATED,
    SKIP;

    companion object {
        fun getEnum(value: String):LoyaltyCardSetOption?
        {
            return values().firstOrNull{it.name == value}
        }
    }
}
