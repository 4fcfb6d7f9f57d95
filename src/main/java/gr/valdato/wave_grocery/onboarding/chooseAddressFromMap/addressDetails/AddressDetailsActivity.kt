/*
 * Hosts the address-details Compose screen for a KmmAddressDetailsViewModel. onCreate first draws
 * a default state and then builds the view model and subscribes to its state and event streams.
 * Each state emission redraws AddressDetailsScreen. Each flow event becomes a navigation step:
 * opening the country code picker, closing, moving to the menu, or showing the no-service popup.
 */
package gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressDetails

import android.os.Bundle
import androidx.activity.compose.setContent
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.base.startMenuActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.AddressDetailsScreen
import gr.valdato.wave_grocery.onboarding.countryCodePicker.CountryCodePickerActivity
import gr.valdato.wave_grocery.onboarding.noServiceAvailable.NoServiceAvailableActivity

class AddressDetailsActivity: BaseActivity<KmmAddressDetailsViewModel>() {
    /*
    Initialization / View Model
     */
    private fun initVM() {
        val vm = KmmAddressDetailsViewModel()
        // The view model is created and subscribed here, and it is stored in viewModel only after
        // both observers are attached.
        stateObserver = vm.state.watchScope { uiState ->
            updateState(uiState)
        }
        eventObserver = vm.event.watchScope { uiEvent ->
            updateFlow(uiEvent)
        }
        viewModel = vm
    }

    private fun updateFlow(it: KmmAddressDetailsFlow) {
        when (it) {
            is KmmAddressDetailsFlow.GoToCountryCodePicker -> {
                startActivityAsModal(CountryCodePickerActivity::class)
            }
            is KmmAddressDetailsFlow.CloseScreen -> {
                closeScreen()
            }
            is KmmAddressDetailsFlow.GoToHome -> {
                startMenuActivity()
                // This activity finishes after the menu starts, so it does not stay behind the
                // menu.
                finish()
            }
            is KmmAddressDetailsFlow.GoToNoServicesAvailable -> {
                startActivityAsPopUp(NoServiceAvailableActivity::class)
            }
        }
    }

    private fun updateState(it: KmmAddressDetailsState?) {
        // Each call replaces the whole composition, so every emitted state, null included, redraws
        // the screen from scratch.
        setContent {
            AddressDetailsScreen(it, viewModel)
        }
    }

    /*
    Initial Method
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Update the initial State
        updateState(KmmAddressDetailsState())

        //Initialize the view model
        initVM()
    }
}
