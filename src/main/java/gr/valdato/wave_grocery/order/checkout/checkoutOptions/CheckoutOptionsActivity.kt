/*
 * Hosts the checkout options screen. onCreate builds a new KmmCheckoutOptionsViewModel, wraps it
 * in KmmViewModel and hands it to CheckoutOptionsScreen, passing updateFlow as the event consumer.
 * Navigation events from the screen come back through updateFlow, which opens store selection or
 * the map address picker as modals, or closes the screen.
 */
package gr.valdato.wave_grocery.order.checkout.checkoutOptions

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsFlow
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsModal
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.StoreSelectionActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity

class CheckoutOptionsActivity: BaseActivity<KmmCheckoutOptionsViewModel>() {

    /**
     * Each modal's trailing lambda asks the view model to refresh the data that modal can change.
     * The safe call skips the refresh when viewModel is null.
     */
    private fun updateFlow(event: KmmCheckoutOptionsFlow) {
        when (event) {
            is KmmCheckoutOptionsFlow.OpenStoreSelection -> {
                startActivityAsModal(this, StoreSelectionActivity::class) {
                    viewModel?.updateSelectedShop()
                }
            }
            is KmmCheckoutOptionsFlow.GoToAddNewAddress -> {
                startActivityAsModal(this, ChooseAddressFromMapActivity::class) {
                    viewModel?.updateAddresses()
                }
            }
            is KmmCheckoutOptionsFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new view model is created on each onCreate, so nothing is carried over from
        // savedInstanceState.
        val kmmCheckoutOptionsVM = KmmCheckoutOptionsViewModel()
        with(KmmViewModel<KmmCheckoutOptionsViewModel>(kmmCheckoutOptionsVM)) {
            CheckoutOptionsScreen(this, eventConsumer = ::updateFlow)
        }
    }

}
