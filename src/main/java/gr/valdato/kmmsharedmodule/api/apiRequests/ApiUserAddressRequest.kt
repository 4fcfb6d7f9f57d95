/*
 * Builds an address request whose list starts with exactly the one address passed to the
 * constructor.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.Serializable

@Serializable
class ApiUserAddressRequest: KmmApiBaseRequest {
    var address: ArrayList<UserAddressModel>? = null

    constructor(userAddressModel: UserAddressModel) : super() {
        address = arrayListOf(userAddressModel)
    }
}
