/*
 * Builds the country code picker screen on creation by wrapping a new shared view model, and
 * routes its CloseScreen event to closeScreen and voice search clicks to the activity's
 * launchActivity.
 */
package gr.valdato.wave_grocery.onboarding.countryCodePicker

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerFlow
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen

class CountryCodePickerActivity : BaseActivity<KmmCountryCodePickerViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside this with block, this is the wrapped view model, so the voice search callback has
        // to name the activity explicitly to reach its launchActivity.
        with(KmmViewModel(KmmCountryCodePickerViewModel())) {
            CountryCodePickerScreen(
                viewModel = this,
                eventConsumer = {
                    when (it) {
                        is KmmCountryCodePickerFlow.CloseScreen -> closeScreen()
                    }
                },
                onVoiceSearchClick = this@CountryCodePickerActivity::launchActivity
            )
        }
    }
}
