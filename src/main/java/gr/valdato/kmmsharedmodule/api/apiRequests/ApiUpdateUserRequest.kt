/*
 * Holds optional user profile fields for an update request, each null until set; the secondary
 * constructor fills all five at once.
 */
package gr.valdato.kmmsharedmodule.api.apiRequests

import gr.valdato.kmmsharedmodule.api.models.PhoneModel
import kotlinx.serialization.Serializable

@Serializable
class ApiUpdateUserRequest() : KmmApiBaseRequest(){
    var mobile: PhoneModel? = null
    var email: String? = null
    var firstName: String? = null
    var fullName: String? = null
    var lastName: String? = null

    /**
     * Parameter order puts lastName before fullName, unlike the field order, so positional callers
     * must follow this order.
     */
    constructor(email: String?, firstName: String?, lastName: String?, fullName: String?, mobile: PhoneModel?) : this() {
        this.email = email
        this.firstName = firstName
        this.lastName = lastName
        this.fullName = fullName
        this.mobile = mobile
    }
}
