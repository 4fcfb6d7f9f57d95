/*
 * Identifies which of four user-detail fields a field-change event targets.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

enum class KmmUserDetailsFieldType {
    FIRST_NAME,
    LAST_NAME,
    PHONE_NUMBER,
    EMAIL
}
