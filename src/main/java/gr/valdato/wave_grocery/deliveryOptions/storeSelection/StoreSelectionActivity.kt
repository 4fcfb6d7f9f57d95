/*
 * Hosts the store selection screen, backed by the shared store selection view model, and turns the
 * events it emits into platform actions: calling the store, opening navigation to it, or closing.
 * It also asks for fine location access and closes the screen if that is denied.
 */
package gr.valdato.wave_grocery.deliveryOptions.storeSelection

import android.Manifest
import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionFlow
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.utils.callNumber
import gr.valdato.wave_grocery.utils.navigateToShop

class StoreSelectionActivity : BaseActivity<KmmStoreSelectionViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The wrapped view model is the receiver passed to the screen, and the screen's flow
        // events are routed to updateFlow.
        with(KmmViewModel(KmmStoreSelectionViewModel())) {
            StoreSelectionScreen(
                this,
                eventConsumer = this@StoreSelectionActivity::updateFlow,
                onVoiceSearchClick = this@StoreSelectionActivity::launchActivity
            )
        }

        checkPermission(
            permission = Manifest.permission.ACCESS_FINE_LOCATION
        ) { permissionGranted ->
            if (!permissionGranted) closeScreen()
        }
    }

    /**
     * Each event maps to one action, and the call and navigate cases take their phone number, name
     * and coordinates straight from the event.
     */
    private fun updateFlow(flow: KmmStoreSelectionFlow) {
        when (flow) {
            is KmmStoreSelectionFlow.CallStore -> {
                callNumber(flow.phone)
            }
            is KmmStoreSelectionFlow.NavigateToStore -> {
                navigateToShop(
                    flow.storeName,
                    flow.latitude,
                    flow.longitude,
                )
            }
            is KmmStoreSelectionFlow.CloseScreen -> {
                closeScreen()
            }
        }
    }
}
