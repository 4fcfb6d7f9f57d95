/*
 * Hosts the profile address list screen by linking a shared view model to Compose content and
 * screen navigation. onCreate first renders a default state, then creates the view model and
 * subscribes to its state and event streams. Each emitted state replaces the whole Compose
 * content, while each emitted flow value either opens an address screen as a pop-up or closes this
 * one.
 */
package gr.valdato.wave_grocery.menu.tabs.home.profile.addresses

import android.os.Bundle
import androidx.activity.compose.setContent

import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.KmmProfileAddressesListFlow
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.KmmProfileAddressesListState
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.KmmProfileAddressesListViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.addressDetails.AddressDetailsActivity

class ProfileAddressesListActivity: BaseActivity<KmmProfileAddressesListViewModel>() {

    private fun initVM() {
        val vm = KmmProfileAddressesListViewModel()
        setStateObserver(vm.state.watchScope {
            updateState(it)
        })
        setEventObserver(vm.event.watchScope {
            updateFlow(it)
        })
        // viewModel is stored only after both observers are registered, so the ?. calls in
        // updateFlow are skipped while it is still unset.
        viewModel = vm
    }

    private fun updateFlow(flow: KmmProfileAddressesListFlow){
        // Both pop-up branches pass the same callback, which asks the view model for updateUI.
        when(flow){
            KmmProfileAddressesListFlow.GoToAddNewAddress -> {
                startActivityAsPopUp(ChooseAddressFromMapActivity::class){
                    viewModel?.updateUI()
                }
            }
            KmmProfileAddressesListFlow.GoToAddress -> {
                startActivityAsPopUp(AddressDetailsActivity::class){
                    viewModel?.updateUI()
                }
            }
            KmmProfileAddressesListFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }

    private fun updateState(state: KmmProfileAddressesListState?){
        // The whole Compose tree is replaced on every state, not patched.
        setContent {
            ProfileAddressesListScreen(state, viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initVM so the screen shows a default state before the view model emits
        // anything.
        updateState(KmmProfileAddressesListState())
        initVM()
    }
}
