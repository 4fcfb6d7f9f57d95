/*
 * Actions for the complete-profile screen. Field edits carry the field type and a value that may
 * be null.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmCompleteProfileIntents : KmmBaseIntents {
    fun onFieldChanged(type: KmmCompleteProfileFieldType, value: String?)

    fun onCountryCodeClicked()

    fun onButtonClicked()

    fun onLoyaltyCardOptionSelected(option: LoyaltyCardUIOption)

    fun onScreenClosed()
}
