/*
 * Holds a serializable settings tree for login, registration, OTP, password rules, profile fields
 * and loyalty cards. Every property has a default, so kotlinx.serialization fills any key missing
 * from the input with the value shown here, and a bare Configuration() yields a complete default
 * set. The nested classes hold data only and perform no checks of their own.
 */
package gr.valdato.kmmsharedmodule.base.configs

import gr.valdato.kmmsharedmodule.api.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.enums.CredentialsType
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.LoyaltyCardSetOption
import gr.valdato.kmmsharedmodule.enums.ProfileFieldType
import kotlinx.serialization.Serializable

/**
 * Extends KmmBaseResponse, so it can be used wherever that base response type is expected.
 */
@Serializable
data class Configuration(
    val loginInfo: LoginInfo = LoginInfo(),
    val registerInfo: RegisterInfo = RegisterInfo(),
    val otpInfo: OtpInfo = OtpInfo(),
    val passwordValidations: PasswordValidations = PasswordValidations(),
    val profileInfo: ProfileInfo = ProfileInfo(),
    val loyaltyInfo: LoyaltyInfo = LoyaltyInfo()
) : KmmBaseResponse() {

    @Serializable
    data class ProfileInfo(
        val fields: ArrayList<ProfileField> = arrayListOf()
    ) {
        @Serializable
        data class ProfileField(
            val type: ProfileFieldType = ProfileFieldType.FIRST_NAME,
            val required: Boolean = true
        )
    }

    /**
     * Length bounds default to 4..100, and every character-class flag defaults to false.
     */
    @Serializable
    data class PasswordValidations(
        val minLength: Int = 4,
        val maxLength: Int = 100,
        val shouldContainNumber: Boolean = false,
        val shouldContainUppercase: Boolean = false,
        val shouldContainSymbol: Boolean = false,
        val shouldContainSymbolOrNumber: Boolean = false,
    )

    /**
     * cardSetOptions is the only nullable list in this tree, so its null default stays distinct
     * from an empty list. The other lists default to empty.
     */
    @Serializable
    data class LoyaltyInfo(
        val validations: CardValidations = CardValidations(),
        val enabled: Boolean = false,
        val cardSetOptions: ArrayList<LoyaltyCardSetOption>? = null
    ) {
        @Serializable
        data class CardValidations(
            val length: Int = 14,
            val digits: Boolean = true,
            val letters: Boolean = false,
            val symbols: Boolean = false,
            val upperCase: Boolean = false,
        )
    }

    @Serializable
    data class RegisterInfo(
        val kritikosRegistration: Boolean = true,
        val credentialsType: CredentialsType = CredentialsType.EMAIL,
        val externalProviders: ArrayList<ExternalLoginProvider> = arrayListOf()
    )

    @Serializable
    data class LoginInfo(
        val kritikosLogin: Boolean = true,
        val credentialsType: CredentialsType = CredentialsType.EMAIL,
        val externalProviders: ArrayList<ExternalLoginProvider> = arrayListOf()
    )

    /**
     * The defaults give a code of length 6 that stays valid for 240 seconds, which is four
     * minutes.
     */
    @Serializable
    data class OtpInfo(
        val length: Int = 6,
        val validForSeconds: Int = 240
    )
}
