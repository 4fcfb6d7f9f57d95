package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ApiConfiguration
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.configs.Configuration
import gr.valdato.kmmsharedmodule.enums.CredentialsType
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.LoyaltyCardSetOption
import gr.valdato.kmmsharedmodule.enums.ProfileFieldType
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.LoyaltyCardValidationUIModel
import gr.valdato.kmmsharedmodule.logic.onboarding.register.PasswordValidationUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

/**
 * Returns an empty list when there is no main config or no loyalty validations. Otherwise the
 * LENGTH rule comes first, and a null cardId fails every rule.
 */
fun getLoyaltyCardValidations(cardId: String?): ArrayList<LoyaltyCardValidationUIModel> {
    val mainConfig = AppPrefs.mainConfig
    val validationsList = arrayListOf<LoyaltyCardValidationUIModel>()
    mainConfig?.run {
        loyaltyInfo?.validations?.run {
            validationsList.apply {
                add(
                    LoyaltyCardValidationUIModel(
                        identifier = LoyaltyCardValidationUIModel.Type.LENGTH,
                        name = "",
                        isValid = cardId?.let {
                            // Passes only on an exact match: with the default length of 14, a 13-
                            // or 15-character id fails. this@run is the validations object, not
                            // the config.
                            it.length == this@run.length
                        } ?: false
                    )
                )
                // Each of the next four rules is added only when its config flag is false, and it
                // is then checked with the matching containsNo helper. With all four flags false,
                // the list holds five rules.
                if (!this@run.digits) {
                    add(
                        LoyaltyCardValidationUIModel(
                            identifier = LoyaltyCardValidationUIModel.Type.DIGITS,
                            name = "",
                            isValid = cardId?.let { it.containsNoNumbers() } ?: false
                        )
                    )
                }
                if (!this@run.letters) {
                    add(
                        LoyaltyCardValidationUIModel(
                            identifier = LoyaltyCardValidationUIModel.Type.LETTERS,
                            name = "",
                            isValid = cardId?.let { it.containsNoLetters() } ?: false
                        )
                    )
                }
                if (!this@run.upperCase) {
                    add(
                        LoyaltyCardValidationUIModel(
                            identifier = LoyaltyCardValidationUIModel.Type.UPPERCASE,
                            name = "",
                            isValid = cardId?.let { it.containsNoUppercaseLetter() } ?: false
                        )
                    )
                }
                if (!this@run.symbols) {
                    add(
                        LoyaltyCardValidationUIModel(
                            identifier = LoyaltyCardValidationUIModel.Type.SYMBOLS,
                            name = "",
                            isValid = cardId?.let { it.containsNoSymbols() } ?: false
                        )
                    )
                }
            }
        }
    }
    return validationsList
}

/**
 * Returns an empty list when there is no config or no password validations. LENGTH is always
 * first, and the other rules follow in the order number, uppercase, symbol, then symbol-or-number.
 * A null password fails every rule.
 */
fun getPasswordValidations(password: String?): ArrayList<PasswordValidationUIModel> {
    val mainConfig = AppPrefs.mainConfig
    val validationsList = arrayListOf<PasswordValidationUIModel>()
    mainConfig?.run {
        passwordValidations?.run {
            validationsList.apply {
                add(
                    PasswordValidationUIModel(
                        identifier = PasswordValidationUIModel.Type.LENGTH,
                        name = MR.strings.password_validation_length.getString(
                            minLength.toString(),
                            maxLength.toString()
                        ),
                        isValid = password?.let { it.isLengthBetween(minLength, maxLength) }
                            ?: false
                    )
                )
                // The combined flag overrides the separate number rule here and the symbol rule
                // below; both are replaced by the single SYMBOL_OR_NUMBER rule.
                if (this@run.shouldContainNumber && !this@run.shouldContainSymbolOrNumber) {
                    add(
                        PasswordValidationUIModel(
                            identifier = PasswordValidationUIModel.Type.NUMBER,
                            name = MR.strings.password_validation_number.getString(),
                            isValid = password?.let { it.containsAtLeastOneNumber() } ?: false
                        )
                    )
                }
                // The check behind the uppercase rule uses
                // containsAtLeastOneUppercaseAndLowercaseLetter, which needs both cases.
                if (this@run.shouldContainUppercase) {
                    add(
                        PasswordValidationUIModel(
                            identifier = PasswordValidationUIModel.Type.UPPERCASE,
                            name = MR.strings.password_validation_uppercase.getString(),
                            isValid = password?.let { it.containsAtLeastOneUppercaseAndLowercaseLetter() }
                                ?: false
                        )
                    )
                }
                if (this@run.shouldContainSymbol && !this@run.shouldContainSymbolOrNumber) {
                    add(
                        PasswordValidationUIModel(
                            identifier = PasswordValidationUIModel.Type.SYMBOL,
                            name = MR.strings.password_validation_symbol.getString(),
                            isValid = password?.let { it.containsAtLeastOneSymbol() } ?: false
                        )
                    )
                }
                // If shouldContainNumber, shouldContainSymbol and shouldContainSymbolOrNumber are
                // all true, only this rule appears. For example, "abcd1" passes it through the
                // number check alone.
                if (this@run.shouldContainSymbolOrNumber) {
                    add(
                        PasswordValidationUIModel(
                            identifier = PasswordValidationUIModel.Type.SYMBOL_OR_NUMBER,
                            name = MR.strings.password_validation_symbol_or_number.getString(),
                            isValid = (password?.let {
                                it.containsAtLeastOneNumber()
                            } ?: false) ||
                                    (password?.let {
                                        it.containsAtLeastOneSymbol()
                                    } ?: false)
                        )
                    )
                }
            }
        }
    }
    return validationsList
}


/**
 * Every missing value falls back to a default, so the conversion never fails on partial API data.
 * It does not read AppPrefs.
 */
fun ApiConfiguration.toDomain(): Configuration {
    // Provider names that ExternalLoginProvider.fromString cannot parse are dropped, and a missing
    // auth or providers list gives an empty list.
    val loginProviders =
        auth?.providers?.map { it.provider }?.mapNotNull { ExternalLoginProvider.fromString(it.orEmpty()) }
            ?.toCollection(arrayListOf())
            ?: arrayListOf()

    // Properties with an unknown type are skipped, and a missing required flag counts as not
    // required.
    val profileProperties = auth?.profile?.registration?.userProperties?.mapNotNull {
        ProfileFieldType.fromString(it.property.orEmpty())
            ?.let { fieldType -> Configuration.ProfileInfo.ProfileField(type = fieldType,required = it.required?:false) }
    }?.toCollection(ArrayList()) ?: arrayListOf()

    // The kritikos (card / SMS) login applies only when the registration item list is null or empty. The default
    // credential comes from the first required item. If there is none, or fromString returns null,
    // it is EMAIL.
    val loginInfo = Configuration.LoginInfo(
        kritikosLogin = auth?.verification?.registration?.items.isNullOrEmpty(),
        credentialsType = CredentialsType.fromString(
            auth?.verification?.registration?.items?.find { it.required==true }?.type ?: ""
        ) ?: CredentialsType.EMAIL,
        externalProviders = loginProviders
    )
    // Uses the same expressions as loginInfo, so registration and login always agree on the
    // kritikos flag and the credential type.
    val registerInfo = Configuration.RegisterInfo(
        kritikosRegistration = auth?.verification?.registration?.items.isNullOrEmpty(),
        credentialsType = CredentialsType.fromString(
            auth?.verification?.registration?.items?.find { it.required==true }?.type ?: ""
        ) ?: CredentialsType.EMAIL,
        externalProviders = loginProviders
    )
    // Defaults to a 6-digit code that is valid for 240 seconds. The length is taken from the
    // length of the OTP pattern.
    val otpInfo = Configuration.OtpInfo(
        length = auth?.verification?.registration?.otp?.pattern?.length ?: 6,
        validForSeconds = auth?.verification?.registration?.otp?.validForSeconds ?: 240
    )

    // Without a password format, passwords need 4 to 100 characters and no other rule is
    // generated.
    val passwordValidations = Configuration.PasswordValidations(
        minLength = auth?.password?.format?.min ?: 4,
        maxLength = auth?.password?.format?.max ?: 100,
        shouldContainNumber = auth?.password?.format?.numeric ?: false,
        shouldContainUppercase = auth?.password?.format?.uppercase ?: false,
        shouldContainSymbol = auth?.password?.format?.symbols ?: false,
        shouldContainSymbolOrNumber = auth?.password?.format?.symbolsOrNumeric ?: false,
    )
    val profileInfo = Configuration.ProfileInfo(
        fields = profileProperties
    )
    // Without a loyalty section, cards need exactly 14 characters, every character-class flag is
    // false and loyalty is disabled. cardSetOptions stays null rather than empty, and options that
    // the parser does not recognize are dropped.
    val loyaltyInfo = Configuration.LoyaltyInfo(
        validations = Configuration.LoyaltyInfo.CardValidations(
            length = this.loyalty?.pattern?.length ?: 14,
            digits = this.loyalty?.pattern?.digits ?: false,
            letters = this.loyalty?.pattern?.letters ?: false,
            symbols = this.loyalty?.pattern?.symbols ?: false,
            upperCase = this.loyalty?.pattern?.upperCase ?: false,
        ),
        enabled = loyalty?.enabled?:false,
        cardSetOptions = this.loyalty?.cardSetOptions?.mapNotNullTo(ArrayList()) { LoyaltyCardSetOption.getEnum(it) },
    )

    return Configuration(
        loginInfo = loginInfo,
        registerInfo = registerInfo,
        otpInfo = otpInfo,
        passwordValidations = passwordValidations,
        profileInfo = profileInfo,
        loyaltyInfo = loyaltyInfo
    )
}
