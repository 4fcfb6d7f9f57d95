/*
 * Lists the address form's field kinds as fixed constants.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

enum class KmmUserDetailsFieldType {
    STREET_NAME, STREET_NUMBER, CITY, POSTAL_CODE, NAME_AT_BELL, FLOOR, PHONE
}
