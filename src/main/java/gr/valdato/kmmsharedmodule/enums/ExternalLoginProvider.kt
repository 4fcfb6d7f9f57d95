/*
 * Serializable set of external login providers whose providerName equals the constant name;
 * fromString turns a name back into a constant.
 */
package gr.valdato.kmmsharedmodule.enums

import kotlinx.serialization.Serializable

@Serializable

enum class ExternalLoginProvider(val providerName : String) {
    APPLE("APPLE"), FACEBOOK("FACEBOOK"), GOOGLE("GOOGLE"), CUSTOM("CUSTOM");

    companion object{
        /**
         * Exact, case-sensitive match; unknown names such as "apple" return null rather than
         * CUSTOM.
         */
        fun fromString(provider: String): ExternalLoginProvider? {
            return ExternalLoginProvider.values().find { it.providerName == provider }
        }
    }

}
