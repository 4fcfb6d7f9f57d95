/*
 * Creates or updates a user address through the injected API service, brings the cached user in
 * UserPrefs in line with the response, then calls back. Each call goes through the base
 * repository's performRequest, with the response going to completionBlock and failures passed to
 * onError. It also builds the address type options for selection.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

import kotlinx.coroutines.Dispatchers

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUserAddressRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.UserAddressResponse
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

import kotlin.coroutines.CoroutineContext

class KmmAddressDetailsRepo(override var coroutineContext: CoroutineContext = Dispatchers.Default,
                            private val api: IKmmApiServices = KmmApiServicesImpl()): KmmBaseRepository() {

    fun addUserAddress(userAddress: UserAddressModel, onSuccess: () -> Unit, onError: (KmmErrorWrapperModel) -> Unit) {
        val addUserRequest = ApiUserAddressRequest(userAddress)
        // Reads the cached user and gives it an empty address list if it has none, so the append
        // has a list to go into. If no user is cached, setUser receives null.
        performRequest(completionBlock = { result: UserAddressResponse ->
            val currentUser = UserPrefs.getUser()

            if (currentUser?.userAddressList == null)
                currentUser?.userAddressList = arrayListOf()

            result.userInfo?.userAddressList?.get(0)?.let {
                // Only the first address in the response's list is appended to the cached list.
                currentUser?.userAddressList?.add(it)
            }

            UserPrefs.setUser(currentUser)
            onSuccess.invoke()

        },
            errorBlock = { error ->
                onError.invoke(error)
            }, request = {
                api.userApiServices().createUserAddress(addUserRequest)
            }
        )
    }

    /**
     * Maps every AddressType, in declaration order, to an option titled with its localized name,
     * marking only the one equal to selectedOption. With three types and the second selected,
     * isSelected reads false, true, false.
     */
    fun buildAddressTypeOptions(selectedOption: AddressType): ArrayList<AddressTypeUIOption> {
        return AddressType.values().map {
            AddressTypeUIOption(it, it.localizedName, it == selectedOption)
        }.toCollection(ArrayList())
    }

    fun updateUserAddress(userAddress: UserAddressModel,
                          onSuccess: () -> Unit,
                          onError: (KmmErrorWrapperModel) -> Unit) {
        val request = ApiUserAddressRequest(userAddress)
        // Unlike adding, this replaces the whole cached user with the response's userInfo instead
        // of appending one address.
        performRequest(
            completionBlock = {userProfileResponse: UserAddressResponse ->
                UserPrefs.setUser(userProfileResponse.userInfo)
                onSuccess.invoke()
            },
            errorBlock = { error ->
                onError.invoke(error)
            },
            request = {
                api.userApiServices().updateUserAddress(request)
            }
        )

    }
}
