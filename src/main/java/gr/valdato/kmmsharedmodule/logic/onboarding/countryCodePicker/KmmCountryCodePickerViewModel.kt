/*
 * Drives the country dial-code picker: init fills the state with localized texts, the full country
 * list and a remote-config flag, and search intents filter that list. A selection writes the
 * chosen dial code into the prefs of the screen named by startingPoint, then emits CloseScreen.
 * The full list built at construction is the source for every filter.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails.KmmUserDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.CountryUIModel
import gr.valdato.kmmsharedmodule.utils.buildCountryUIModels
import kotlinx.serialization.Serializable

class KmmCountryCodePickerViewModel(
    prefs: Prefs? = ViewModelPrefs.Onboarding.countryCodePickerPrefs,
) : KmmBaseViewModel<BaseViewModelPrefs,
        KmmCountryCodePickerState,
        KmmCountryCodePickerFlow>(),
    KmmCountryCodePickerIntents {

    /**
     * Defaults to the shared picker prefs as they are when the view model is constructed, so set
     * those beforehand to choose where a selection goes.
     */
    override var prefs: Prefs? = prefs

    /**
     * Every search filters this full list, not the one currently shown, so removing characters
     * widens the results again.
     */
    private val countries = buildCountryUIModels()

    override fun init() {
        // Replaces any previous state outright; showFlags is false when remote config is null.
        updateState {
            KmmCountryCodePickerState(
                toolbar = getString(MR.strings.country_code_picker_toolbar),
                searchHint = getString(MR.strings.country_code_picker_search_hint),
                countries = countries,
                showFlags = AppPrefs.remoteConfig?.showFlagsOnCountryCodePicker == true,
            )
        }
    }

    override fun onClearSearch() {
        updateState { it?.copy(countries = countries) }
    }

    override fun onCloseScreen() {
        sendEvent(KmmCountryCodePickerFlow.CloseScreen)
    }

    override fun onSearch(term: String?) {
        // A null or empty term restores the full list, as onClearSearch does.
        if (term.isNullOrEmpty()) {
            updateState {
                it?.copy(countries = countries)
            }
        } else {
            val items = countries?.let { allCountries ->
                val matches = arrayListOf<CountryUIModel>()

                // Case-insensitive substring match on name, code or dial code; with term "4",
                // every country whose dial code contains 4 is kept, in the original order.
                allCountries.forEach { countryUIModel ->
                    if (
                        countryUIModel.name.contains(term, ignoreCase = true)
                        || countryUIModel.code.contains(term, ignoreCase = true)
                        || countryUIModel.dialCode.contains(term, ignoreCase = true)
                    ) {
                        matches.add(countryUIModel)
                    }
                }

                matches
            }

            // No matches gives an empty list, not null.
            updateState { it?.copy(countries = items) }
        }
    }

    override fun onSelection(option: CountryUIModel) {
        // Any non-null starting point ends with the screen closing, even when no prefs were
        // updated.
        when (prefs?.startingPoint) {
            Prefs.StartingPoint.COMPLETE_PROFILE -> {
                // If these prefs are null, ?.copy leaves them null and the dial code is not
                // stored.
                ViewModelPrefs.Onboarding.completeProfilePrefs =
                    ViewModelPrefs.Onboarding.completeProfilePrefs?.copy(
                        countryCode = option.dialCode
                    )
            }
            Prefs.StartingPoint.ADDRESS_DETAILS -> {
                ViewModelPrefs.Onboarding.addressDetailsPrefs =
                    ViewModelPrefs.Onboarding.addressDetailsPrefs?.copy(
                        countryCode = option.dialCode
                    )
            }
            Prefs.StartingPoint.USER_DETAILS -> {
                // Missing user-details prefs are created with their defaults, so this branch
                // always stores the dial code.
                ViewModelPrefs.userDetailsPrefs =
                    (ViewModelPrefs.userDetailsPrefs ?: KmmUserDetailsViewModel.Prefs())
                        .copy(
                            countryCode = option.dialCode
                        )
            }
            // Without prefs or a starting point the screen stays open
            null -> return
        }

        sendEvent(KmmCountryCodePickerFlow.CloseScreen)
    }

    @Serializable
    data class Prefs(
        var startingPoint: StartingPoint? = StartingPoint.COMPLETE_PROFILE
    ) : BaseViewModelPrefs {
        /**
         * Nulls the shared stored picker prefs rather than this instance, so the next view model
         * built with default arguments gets null prefs and its selections leave the screen open.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.countryCodePickerPrefs = null
        }

        @Serializable
        enum class StartingPoint {
            ADDRESS_DETAILS,
            COMPLETE_PROFILE,
            USER_DETAILS,
        }
    }

}
