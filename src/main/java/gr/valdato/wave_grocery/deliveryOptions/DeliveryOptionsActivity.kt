/*
 * Hosts the delivery options screen. onCreate wraps a new KmmDeliveryOptionsViewModel in
 * KmmViewModel and passes it, together with updateFlow, to DeliveryOptionsScreen. The screen sends
 * flow events back through updateFlow, which turns each event into a platform action: passing the
 * phone number to callNumber, passing the store name and coordinates to navigateToShop, opening
 * another activity as a pop-up, or closing.
 */
package gr.valdato.wave_grocery.deliveryOptions

import android.os.Bundle
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsFlow
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsViewModel
import gr.valdato.wave_grocery.base.BaseActivity
import gr.valdato.wave_grocery.base.closeScreen
import gr.valdato.wave_grocery.base.startActivityAsPopUp
import gr.valdato.wave_grocery.deliveryOptions.storeSelection.StoreSelectionActivity
import gr.valdato.wave_grocery.onboarding.chooseAddressFromMap.ChooseAddressFromMapActivity
import gr.valdato.wave_grocery.onboarding.postalCode.PostalCodeActivity
import gr.valdato.wave_grocery.utils.callNumber
import gr.valdato.wave_grocery.utils.navigateToShop

class DeliveryOptionsActivity : BaseActivity<KmmDeliveryOptionsViewModel>() {

    /**
     * Three cases open an activity through startActivityAsPopUp. CloseScreen calls closeScreen
     * instead, and the two store cases pass the event's fields through unchanged.
     */
    private fun updateFlow(event: KmmDeliveryOptionsFlow) {
        when (event) {
            is KmmDeliveryOptionsFlow.CallStore -> callNumber(event.phone)
            is KmmDeliveryOptionsFlow.NavigateToStore -> navigateToShop(
                event.storeName,
                event.latitude,
                event.longitude
            )
            is KmmDeliveryOptionsFlow.GoToAddAddress -> startActivityAsPopUp(ChooseAddressFromMapActivity::class)
            is KmmDeliveryOptionsFlow.GoToChangePostalCode -> startActivityAsPopUp(PostalCodeActivity::class)
            is KmmDeliveryOptionsFlow.GoToStoreSelection -> startActivityAsPopUp(StoreSelectionActivity::class)
            is KmmDeliveryOptionsFlow.CloseScreen -> closeScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Activity requires super.onCreate to run before the screen content is set up.
        super.onCreate(savedInstanceState)

        // Inside with, this is the KmmViewModel wrapper, not the activity, so that wrapper is what
        // DeliveryOptionsScreen receives.
        with(KmmViewModel(KmmDeliveryOptionsViewModel())) {
            DeliveryOptionsScreen(this, ::updateFlow)
        }
    }
}
