/*
 * Two cases, favourite and profile, each carrying a lowercase string type.
 */
package gr.valdato.kmmsharedmodule.enums

enum class GuestLoginOrRegisterEnum(val type: String) {
    FAVOURITE("favourite"),
    PROFILE("profile")

}
