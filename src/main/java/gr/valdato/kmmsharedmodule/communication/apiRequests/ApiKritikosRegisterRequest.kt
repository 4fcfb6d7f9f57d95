/*
 * Serializable registration request body extending KmmApiBaseRequest, with every field nullable or
 * defaulted so an empty instance is valid. The secondary constructor fills only the core identity
 * fields, card and terms flag.
 */
package gr.valdato.kmmsharedmodule.communication.apiRequests

import gr.valdato.kmmsharedmodule.api.apiRequests.KmmApiBaseRequest
import gr.valdato.kmmsharedmodule.communication.models.UserPhoneModel

import kotlinx.serialization.Serializable

@Serializable
class ApiKritikosRegisterRequest() : KmmApiBaseRequest() {
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var mobile: UserPhoneModel? = null
    var birthDate: String? = null
    var sex: String? = null
    var address: String? = null
    var registrationAppID: String? = null
    var termsAccepted: Boolean = false
    var cardId: String? = null

    constructor(email: String?, firstName: String?, lastName: String?, mobile: String?, cardId: String?, termsAccepted: Boolean) : this() {
        this.email = email
        this.firstName = firstName
        this.lastName = lastName
        // The raw mobile string is wrapped in a UserPhoneModel marked unverified; birthDate, sex,
        // address and registrationAppID stay null unless set afterwards.
        this.mobile = UserPhoneModel(
            mobile,
            verified = false
        )
        this.cardId = cardId
        this.termsAccepted = termsAccepted
    }
}
