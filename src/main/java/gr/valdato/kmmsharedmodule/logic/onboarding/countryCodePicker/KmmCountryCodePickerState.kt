/*
 * Picker screen state; every field stays null or false until the view model's init fills it.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker

import gr.valdato.kmmsharedmodule.utils.CountryUIModel

data class KmmCountryCodePickerState(
    val toolbar: String? = null,
    val searchHint: String? = null,
    val countries: ArrayList<CountryUIModel>? = null,
    val showFlags: Boolean = false,
)
