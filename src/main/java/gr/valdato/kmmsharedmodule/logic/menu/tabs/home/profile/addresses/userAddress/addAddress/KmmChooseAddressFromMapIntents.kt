/*
 * Actions the choose-address-from-map screen can receive, on top of those in KmmBaseIntents.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress

import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseIntents

interface KmmChooseAddressFromMapIntents : KmmBaseIntents {
    /**
     * Takes the picked location as a UserAddressModel.
     */
    fun saveLocation(addressModel: UserAddressModel)
    fun onScreenClose()
    fun returnedFromAddressDetails()
}
