/*
 * Serializable sign-in methods, each carrying a display name.
 */
package gr.valdato.kmmsharedmodule.enums

import kotlinx.serialization.Serializable

/**
 * By default kotlinx serializes these by constant name, not by displayName.
 */
@Serializable
enum class UserAuthType(val displayName: String) {
    KRITIKOS("Acme"),
    EMAIL_AND_PASSWORD("EMAIL_AND_PASSWORD"),
    PHONE_AND_PASSWORD("PHONE_AND_PASSWORD"),
    FACEBOOK("Facebook"),
    GOOGLE("Google"),
    APPLE("Apple");
}
