/*
 * Turns a V3 user into the V2 UserModel, building on the user stored in UserPrefs, and reads
 * loyalty card data from that model. The wallet check calls getLoyaltyCardNumber, so both use the
 * same card number.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.Platform
import gr.valdato.kmmsharedmodule.PlatformType
import gr.valdato.kmmsharedmodule.api.models.UserModel
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.api.models.toV2Models
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

fun UserModelV3.toUserModelV2(): UserModel {
    // Fields not assigned below keep the stored user's values, or UserModel defaults when no user
    // is stored.
    return (UserPrefs.user ?: UserModel()).apply {
        firstName = this@toUserModelV2.firstName
        lastName = this@toUserModelV2.lastName

        fullName = "${this@toUserModelV2.firstName} ${this@toUserModelV2.lastName}"
        isTermsAccepted = true

        email = this@toUserModelV2.email
        phone = this@toUserModelV2.mobile

        loyaltyCards = this@toUserModelV2.loyaltyCards?.toV2Models()

        userAddressList = this@toUserModelV2.addresses
    }
}

fun UserModel.getLoyaltyCardNumber(): String? {
    // The first loyalty card's cardId wins; the model's own cardId is used when the list is null
    // or empty or that card has no cardId.
    return (loyaltyCards?.getOrNull(0)?.cardId ?: cardId)
}

fun UserModel.isLoyaltyCardAddedToWallet(): Boolean {
    // A pass counts only if its card number matches and its type fits the current platform; null
    // passes or no match returns false.
    when (Platform().platformType) {
        PlatformType.Android -> mobilePasses?.firstOrNull { mobilePass ->
            mobilePass.cardNumber == getLoyaltyCardNumber() && mobilePass.type == UserModel.MobilePass.Type.GOOGLE_WALLET
        } ?: run {
            return false
        }

        PlatformType.Ios -> mobilePasses?.firstOrNull { mobilePass ->
            mobilePass.cardNumber == getLoyaltyCardNumber() && mobilePass.type == UserModel.MobilePass.Type.APPLE_WALLET
        } ?: run {
            return false
        }
    }
    return true
}
