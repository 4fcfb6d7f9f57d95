/*
 * Runs the screen where a user picks an address on a map, and its behaviour depends on where the
 * flow started, read from shared view-model prefs. `init` derives the screen state from that
 * starting point. `saveLocation` passes the chosen address and a mapped starting point to the
 * address-details screen through a global prefs slot, then navigates there. On return,
 * `returnedFromAddressDetails` reads the `addedAddress` flag back from the global prefs to decide
 * whether to close. For checkout, it also tells the checkout options that a new address was added.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import kotlinx.serialization.Serializable

class KmmChooseAddressFromMapViewModel(
    override val prefs: KmmChooseAddressFromMapViewModel.Prefs? = ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs
) :
    KmmBaseViewModel<KmmChooseAddressFromMapViewModel.Prefs, KmmChooseAddressFromMapState, KmmChooseAddressFromMapFlow>(),
    KmmChooseAddressFromMapIntents {

    override fun init() {
        updateState {
            val startingPoint = prefs?.startingPoint
            // The flag is false for null prefs and for ONBOARDING, and true for the other three
            // starting points.
            KmmChooseAddressFromMapState(
                startingPoint != null && startingPoint != Prefs.StartingPoint.ONBOARDING
            )
        }
        KmmCommunication.firebase?.sendEvent("ADDRESS_SELECTION_SCREEN")
    }

    override fun onScreenClose() {
        sendEvent(KmmChooseAddressFromMapFlow.CloseScreen)
    }

    override fun returnedFromAddressDetails() {
        // The `addedAddress` flag is read from the current global entry, not from the prefs
        // instance captured at construction.
        if (prefs?.startingPoint == Prefs.StartingPoint.CHECKOUT)
            ViewModelPrefs.checkoutOptionsPrefs =
                ViewModelPrefs.checkoutOptionsPrefs?.copy(addedNewAddress = ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs?.addedAddress == true)
        if (ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs?.addedAddress == true)
            sendEvent(KmmChooseAddressFromMapFlow.CloseScreen)
    }

    override fun saveLocation(addressModel: UserAddressModel) {
        // Without prefs there is no starting point to map, so nothing is stored and no navigation
        // happens.
        prefs ?: return
        ViewModelPrefs.Onboarding.addressDetailsPrefs =
            KmmAddressDetailsViewModel.Prefs(addressModel, startingPoint = when (prefs!!.startingPoint) {
                Prefs.StartingPoint.ONBOARDING -> KmmAddressDetailsViewModel.Prefs.StartingPoint.ADD_FROM_ONBOARDING
                Prefs.StartingPoint.DELIVERY_OPTIONS -> KmmAddressDetailsViewModel.Prefs.StartingPoint.ADD_FROM_DELIVERY_OPTIONS
                Prefs.StartingPoint.ADDRESSES -> KmmAddressDetailsViewModel.Prefs.StartingPoint.ADD_FROM_PROFILE
                Prefs.StartingPoint.CHECKOUT -> KmmAddressDetailsViewModel.Prefs.StartingPoint.ADD_FROM_CHECKOUT
            })
        sendEvent(KmmChooseAddressFromMapFlow.GoToAddressDetails)
    }

    @Serializable
    data class Prefs(
        val startingPoint: StartingPoint = StartingPoint.ONBOARDING,
        var addedAddress: Boolean = false
    ) : BaseViewModelPrefs {

        /**
         * Clearing drops the global entry; this instance keeps its own values.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = null
        }

        @Serializable
        enum class StartingPoint {
            ONBOARDING, DELIVERY_OPTIONS, ADDRESSES, CHECKOUT
        }
    }
}
