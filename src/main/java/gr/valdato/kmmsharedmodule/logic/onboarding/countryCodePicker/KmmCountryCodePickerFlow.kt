/*
 * Navigation events the country code picker emits; currently only closing the screen.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker

sealed class KmmCountryCodePickerFlow {
    object CloseScreen : KmmCountryCodePickerFlow()
}
