/*
 * Serializable user payload that can be built from a UserModel, with nested types for mobile
 * passes and flat loyalty cards. The secondary constructor copies the user's fields one by one,
 * combines the phone data into one object and converts each pass. The extensions at the end turn
 * each flat loyalty card, whose points are a single number, into a LoyaltyCardModel that holds its
 * points as a list. toV3Models applies toV3Model to every card and collects the results into a new
 * ArrayList.
 */
package gr.valdato.kmmsharedmodule.communication.models

import gr.valdato.kmmsharedmodule.api.models.UserModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiUserModel() {
	@SerialName("_id")
	var id: String? = null
	@SerialName("updated_at")
	var updatedAt: Long = 0
	@SerialName("created_at")
	var createdAt: Long = 0
	var provider: String? = null
	@SerialName("birhtDate")
	var birthDate: Long = 0
	var email: String? = null
	var lastName: String? = null
	var registrationAppID: String? = null
	var firstName: String? = null
	var redeemPoints: Int = 0
	var sex: Int = 0
	var points: Int = 0
	var mobile: UserPhoneModel? = null
	var address: ArrayList<UserAddressModel>? = null
	var customerID: String? = null
	var cardId: String? = null
	var token: String? = null
	var isTermsAccepted: Boolean = false
	var savedPaymentCards: ArrayList<PaymentCardModel>? = null
	var loyaltyCards: ArrayList<LoyaltyCardModel>? = null
	var mobilePasses: ArrayList<ApiMobilePass>? = null

	@Serializable
	class ApiMobilePass {
		@SerialName("_id")
		var id: String? = null
		var type: String? = null
		var cardNumber: String? = null
	}

	/**
	 * A null user returns at once, leaving every field at its default of null, zero or false.
	 */
	constructor(user: UserModel?) : this() {
		if (user == null) {
			return
		}
		this.id = user.id
		this.updatedAt = user.updatedAt
		this.createdAt = user.createdAt
		this.birthDate = user.birthDate
		this.email = user.email
		this.lastName = user.lastName
		this.firstName = user.firstName
		this.redeemPoints = user.redeemPoints
		this.sex = user.userSex
		this.points = user.points
		// The phone number and its verified flag are combined into one UserPhoneModel, which is
		// always created when the user is non-null.
		this.mobile = UserPhoneModel(user.phone, user.isVerifiedPhone)
		this.address = user.userAddressList
		this.customerID = user.customerId
		this.cardId = user.cardId
		this.token = user.token
		this.isTermsAccepted = user.isTermsAccepted
		this.savedPaymentCards = user.savedPaymentCards
		this.loyaltyCards = user.loyaltyCards
		// A null pass list stays null; otherwise each pass becomes an ApiMobilePass, with its type
		// kept only as its name string, or null when absent.
		this.mobilePasses = user.mobilePasses?.let {
			ArrayList(it.map { pass ->
				ApiMobilePass().also { apiPass ->
					apiPass.id = pass.id
					apiPass.type = pass.type?.name
					apiPass.cardNumber = pass.cardNumber
				}
			})
		}
	}

	@Serializable
	class LoyaltyCardModel {
		var cardId: String? = null
		var points: Int? = 0
		var enabled: Boolean = false
	}
}

/***
 *  Maps an API loyalty card to a LoyaltyCardModel, wrapping its points count in a single PointsModel
 */

fun ApiUserModel.LoyaltyCardModel.toV3Model(): LoyaltyCardModel {
    return LoyaltyCardModel().also {
        it.cardId = cardId
        it.enabled = enabled
        it.points = arrayListOf(
            PointsModel().also {
                // A null points count becomes 0, so every card still yields exactly one
                // PointsModel, which holds 0 in that case.
                it.value = points ?: 0
            }
        )
    }
}

fun ArrayList<ApiUserModel.LoyaltyCardModel>.toV3Models(): ArrayList<LoyaltyCardModel> {
    return this.mapTo(ArrayList()) { model ->
        model.toV3Model()
    }
}
