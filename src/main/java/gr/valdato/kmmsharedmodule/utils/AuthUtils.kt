/*
 * Turns the remote configuration in AppPrefs.mainConfig and the stored user in UserPrefs into
 * lists of UI options for external login, external registration and loyalty card setup, with
 * button titles resolved from MR string resources. configureFlow handles the other side: it takes
 * an AuthResponse, writes the user, auth type and, on success, the token into UserPrefs, and only
 * then calls the navigation callback for the returned status. Because the prefs are written before
 * the callbacks run, the next screen already sees the updated user and auth type.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.domainResponses.AuthResponse
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.AuthStatus
import gr.valdato.kmmsharedmodule.enums.ExternalLoginProvider
import gr.valdato.kmmsharedmodule.enums.LoyaltyCardSetOption
import gr.valdato.kmmsharedmodule.enums.UserAuthType
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.LoyaltyCardUIOption
import gr.valdato.kmmsharedmodule.logic.onboarding.login.ExternalLoginUIOption
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

fun buildExternalLoginOptions(): ArrayList<ExternalLoginUIOption> {
    val loginInfo = AppPrefs.mainConfig?.loginInfo
    val options = ArrayList<ExternalLoginUIOption>()
    // A missing loginInfo or a true kritikosLogin flag both give an empty list, so no external
    // provider buttons appear.
    if (loginInfo == null || loginInfo.kritikosLogin) return options

    // Buttons follow the order of externalProviders, and a provider listed twice gives two
    // buttons.
    loginInfo.externalProviders.forEach { provider ->
        val option = when (provider) {
            ExternalLoginProvider.GOOGLE -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.GOOGLE,
                buttonText = MR.strings.onboarding_login_with_google.getString()
            )
            ExternalLoginProvider.APPLE -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.APPLE,
                buttonText = MR.strings.onboarding_login_with_apple.getString()
            )
            ExternalLoginProvider.FACEBOOK -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.FACEBOOK,
                buttonText = MR.strings.onboarding_login_with_facebook.getString()
            )
            else -> return@forEach
        }
        // Only the three known providers reach this point; for any other value, return@forEach
        // skips to the next provider.
        options.add(option)
    }

    return options
}

/**
 * Same as buildExternalLoginOptions but reads registerInfo, checks kritikosRegistration and uses
 * the register strings.
 */
fun buildExternalRegisterOptions(): ArrayList<ExternalLoginUIOption> {
    val registerInfo = AppPrefs.mainConfig?.registerInfo
    val options = ArrayList<ExternalLoginUIOption>()
    if (registerInfo == null || registerInfo.kritikosRegistration) return options

    registerInfo.externalProviders.forEach { provider ->
        val option = when (provider) {
            ExternalLoginProvider.GOOGLE -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.GOOGLE,
                buttonText = MR.strings.onboarding_register_with_google.getString()
            )
            ExternalLoginProvider.APPLE -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.APPLE,
                buttonText = MR.strings.onboarding_register_with_apple.getString()
            )
            ExternalLoginProvider.FACEBOOK -> ExternalLoginUIOption(
                provider = ExternalLoginUIOption.Provider.FACEBOOK,
                buttonText = MR.strings.onboarding_register_with_facebook.getString()
            )
            else -> return@forEach
        }
        options.add(option)
    }

    return options
}

/**
 * Options always come in the fixed order NEW, EXISTING, SKIP, whatever the order of cardSetOptions
 * in the config.
 */
fun buildLoyaltyCardOptions(
    selectedOption: LoyaltyCardUIOption?,
    existingCardId: String?
): ArrayList<LoyaltyCardUIOption> {
    val user = UserPrefs.user
    val cardSetOptions = AppPrefs.mainConfig?.loyaltyInfo?.cardSetOptions
    var options = ArrayList<LoyaltyCardUIOption>()
    // A user who already has a card gets no options. A null user gives null loyaltyCards, which
    // counts as empty, so options are still built.
    if (!user?.loyaltyCards.isNullOrEmpty()) return options

    // When cardSetOptions is null, each contains check yields null, which is not equal to true, so
    // the list stays empty.
    if (cardSetOptions?.contains(LoyaltyCardSetOption.AUTO_GENERATED) == true) {
        options.add(
            LoyaltyCardUIOption(
                type = LoyaltyCardUIOption.Type.NEW,
                title = MR.strings.complete_profile_new_loyalty_card.getString()
            )
        )
    }

    if (cardSetOptions?.contains(LoyaltyCardSetOption.USER_PROVIDED) == true) {
        options.add(
            LoyaltyCardUIOption(
                type = LoyaltyCardUIOption.Type.EXISTING,
                title = MR.strings.complete_profile_existing_loyalty_card.getString(),
                subtitle = existingCardId
            )
        )
    }

    if (cardSetOptions?.contains(LoyaltyCardSetOption.SKIP) == true) {
        options.add(
            LoyaltyCardUIOption(
                type = LoyaltyCardUIOption.Type.SKIP,
                title = MR.strings.complete_profile_skip_loyalty_card.getString()
            )
        )
    }

    // A stored selection matches only when both type and subtitle are equal. For example, a
    // selected EXISTING option with subtitle "123" matches nothing once existingCardId is "456",
    // and then no option is selected. The isSelected flags are changed on the same option objects,
    // and mapTo only copies them into a new list.
    selectedOption?.let { selectedOption ->
        options = options.mapTo(ArrayList()) { option ->
            option.isSelected = option.type == selectedOption.type &&
                option.subtitle == selectedOption.subtitle
            option
        }
    } ?: run {
        // With no previous selection the first option is preselected, and an empty list stays
        // without a selection.
        options.firstOrNull()?.isSelected = true
    }
    return options
}

/**
 * The response's own status, user, otpInfo, completeProfileRequestId and authToken decide which
 * callback runs and what is stored.
 */
fun AuthResponse.configureFlow(
    userAuthType: UserAuthType?,
    goToOtpScreen: (otpInfo: AuthResponse.OtpInfo?) -> Unit,
    goToCompleteProfile: (completeProfileRequestId: String?) -> Unit,
    finish: () -> Unit
) {
    // A response without a status changes nothing: no prefs are written and no callback runs.
    val status = status ?: return
    // The stored user is replaced only when the response has a user and toUserModelV2 gives a
    // non-null model; otherwise the previous user stays.
    user?.let { it.toUserModelV2()?.let { model -> UserPrefs.user = model } }
    UserPrefs.userAuthType = userAuthType

    when (status) {
        AuthStatus.NEED_VERIFICATION -> goToOtpScreen(otpInfo)
        AuthStatus.NEED_TO_COMPLETE_PROFILE -> goToCompleteProfile(completeProfileRequestId)
        AuthStatus.SUCCESS -> {
            // The token and expiry are written only on SUCCESS, and a null authToken stores null
            // in both.
            UserPrefs.token = authToken?.token
            UserPrefs.tokenExpiresAt = authToken?.expiresAt
            UserPrefs.isGuest = false
            finish()
        }
    }
}
