/*
 * Actions a user-details screen forwards to its logic layer, naming edited fields by
 * KmmUserDetailsFieldType.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmUserDetailsIntents: KmmBaseIntents {
    // User Interactions
    fun updateUser()
    fun deleteUser()
    /**
     * The value is nullable, so implementations must handle a cleared field.
     */
    fun onFieldChanged(type: KmmUserDetailsFieldType, value: String?)
    fun onCloseScreen()
    fun onAvatarUpdated()
    fun onCountryCodeClicked()

    // Validations
    fun validateAllFields()
}
