/*
 * Drives the profile addresses list from the user stored in UserPrefs. init resets state, loads
 * addresses and logs a screen event, and updateUI repeats the load. Each load either publishes UI
 * models of the user's addresses or switches to the empty state, with the loader shown around it.
 * Click handlers first store the next screen's prefs in ViewModelPrefs.Onboarding and only then
 * send the flow event, so those prefs are already set when the event arrives.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails.KmmAddressDetailsViewModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs

class KmmProfileAddressesListViewModel(override val prefs: BaseViewModelPrefs? = null):
    KmmBaseViewModel<BaseViewModelPrefs, KmmProfileAddressesListState, KmmProfileAddressesListFlow>(),
    KmmProfileAddressesListIntents {

    /**
     * Set when a load finds no addresses. The next load that finds some makes the first address
     * the selected delivery address, then clears the flag.
     */
    private var deletedAllAddresses = false
    private fun getAddresses() {
        showLoader(true)

        // Together these checks mean "non-empty list"; a null user or a null list also takes the
        // empty branch.
        if (UserPrefs.user != null &&
            UserPrefs.user?.userAddressList != null &&
            UserPrefs.user?.userAddressList?.isNotEmpty() == true) {

            if (deletedAllAddresses) {
                //set the first address of the list as the preferred address.
                UserPrefs.deliveryPreferences =
                    UserPrefs.deliveryPreferences?.copy(
                        selectedDeliveryAddress = UserPrefs.user?.userAddressList?.firstOrNull()
                    )
                deletedAllAddresses = false
            }

            updateState {
                it?.copy(
                    showEmptyState = false,
                    userAddresses = getVisibleUIAddresses()
                )
            }
        }
        else {
            deletedAllAddresses = true
            updateState {
                it?.copy(
                    showEmptyState = true,
                    userAddresses = null
                )
            }
        }

        showLoader(false)
    }

    private fun getVisibleUIAddresses(): ArrayList<UserAddressUIModel>? {
        return UserPrefs.user?.userAddressList?.buildUserAddressUIModels()
    }

    override fun addNewAddressClicked() {
        //we pass the Prefs.StartingPoint value to tell the map screen that it was opened from the addresses screen.
        ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = KmmChooseAddressFromMapViewModel.Prefs(startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.ADDRESSES)
        sendEvent(KmmProfileAddressesListFlow.GoToAddNewAddress)
    }

    override fun addressClicked(addressId: String) {
        //initialize the prefs of the Details screen.
        ViewModelPrefs.Onboarding.addressDetailsPrefs =
            KmmAddressDetailsViewModel.Prefs(
                address = UserPrefs.findAddressById(addressId),
                startingPoint = KmmAddressDetailsViewModel.Prefs.StartingPoint.EDIT_FROM_PROFILE
            )

        sendEvent(KmmProfileAddressesListFlow.GoToAddress)
    }

    override fun init() {
        // A fresh default state is set before loading, so getAddresses has a state to copy.
        updateState { KmmProfileAddressesListState() }

        getAddresses()

        KmmCommunication.firebase?.sendEvent("PROFILE_ADDRESSES_SCREEN")
    }

    override fun onCloseScreen() {
        sendEvent(KmmProfileAddressesListFlow.CloseScreen)
    }

    /**
     * Rereads UserPrefs, so changes made on other screens show here, including the reset of the
     * delivery address after all addresses were deleted.
     */
    override fun updateUI() {
        getAddresses()
    }
}
