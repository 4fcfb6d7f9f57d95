/*
 * Actions the picker screen sends to its view model: searching, clearing the search, closing, and
 * choosing a country.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker

import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents
import gr.valdato.kmmsharedmodule.utils.CountryUIModel

interface KmmCountryCodePickerIntents : KmmBaseIntents {
    fun onClearSearch()
    fun onCloseScreen()
    fun onSearch(term: String?)
    fun onSelection(option: CountryUIModel)
}
