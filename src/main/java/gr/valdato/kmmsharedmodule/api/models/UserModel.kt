/*
 * Holds a serializable user record built from an `ApiUserModel`. The secondary constructor copies
 * each API field, putting zero or false where a value is missing. It copies addresses into a new
 * list and turns each API mobile pass into a nested `MobilePass` whose wallet type is parsed from
 * a string.
 */
package gr.valdato.kmmsharedmodule.api.models

import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.Serializable

@Serializable
class UserModel() {
    var uniqueId: String? = null
    var id: String? = null
    var createdAt: Long = 0L
    var updatedAt: Long = 0L
    var birthDate: Long = 0
    var email: String? = null
    var userSex: Int = 0
    var fullName: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var redeemPoints: Int = 0
    var points: Int = 0
    var phone: String? = null
    var isVerifiedPhone: Boolean = false
    var userAddressList: ArrayList<UserAddressModel>? = null
    var customerId: String? = null
    var cardId: String? = null
    var token: String? = null
    var isTermsAccepted: Boolean = false
    var savedPaymentCards: ArrayList<PaymentCardModel>? = null
    var loyaltyCards: ArrayList<ApiUserModel.LoyaltyCardModel>? = null
    var mobilePasses: ArrayList<MobilePass>? = null

    /**
     * A null argument leaves nearly every field at its default.
     */
    constructor(apiUserModel: ApiUserModel?) : this() {
        id = apiUserModel?.id
        // `uniqueId` takes the same value as `id`.
        uniqueId = apiUserModel?.id
        createdAt = apiUserModel?.createdAt ?: 0L
        updatedAt = apiUserModel?.updatedAt ?: 0L
        birthDate = apiUserModel?.birthDate ?: 0
        email = apiUserModel?.email
        userSex = apiUserModel?.sex ?: 0
        fullName = apiUserModel?.firstName + " " + apiUserModel?.lastName
        firstName = apiUserModel?.firstName
        lastName = apiUserModel?.lastName
        redeemPoints = apiUserModel?.redeemPoints ?: 0
        points = apiUserModel?.points ?: 0
        isTermsAccepted = apiUserModel?.isTermsAccepted ?: false
        phone = apiUserModel?.mobile?.phone
        isVerifiedPhone = apiUserModel?.mobile?.verified ?: false
        // The address list is created only when the source has at least one address, so an absent
        // or empty source leaves it null rather than empty.
        if (apiUserModel != null && !apiUserModel.address.isNullOrEmpty()) {
            userAddressList = ArrayList()
            (apiUserModel.address ?: ArrayList()).map {
                userAddressList?.add(it)
            }
        }
        customerId = apiUserModel?.customerID
        cardId = apiUserModel?.cardId
        token = apiUserModel?.token
        // These two lists are assigned by reference, so changes made through either model are seen
        // by both.
        savedPaymentCards = apiUserModel?.savedPaymentCards
        loyaltyCards = apiUserModel?.loyaltyCards
        // This stays null when the source has no pass list.
        mobilePasses = apiUserModel?.mobilePasses?.mapTo(ArrayList()) { pass ->
            MobilePass(pass.id, MobilePass.Type.fromString(pass.type), pass.cardNumber)
        }
    }

    @Serializable
    data class MobilePass(val id: String? = null, val type: Type? = null, val cardNumber: String? = null) {
        enum class Type {
            GOOGLE_WALLET,
            APPLE_WALLET;

            companion object {
                fun fromString(value: String?): Type? {
                    // This is an exact, case-sensitive match on the constant name, so
                    // "google_wallet" or null yields a null type.
                    return values().find { it.name == value }
                }
            }
        }
    }
}
