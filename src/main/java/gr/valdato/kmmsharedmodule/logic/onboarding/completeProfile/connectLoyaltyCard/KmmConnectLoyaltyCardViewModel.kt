/*
 * Drives the loyalty-card entry step of profile completion. The card id is seeded from the
 * persisted Prefs, `init()` builds the first state, and each edit re-validates through
 * `getLoyaltyCardValidations`. The remaining handlers emit flow events for closing, emailing or
 * calling. Saving copies the id into the complete-profile prefs held by
 * `ViewModelPrefs.Onboarding` and then closes the screen. `init()` must run before
 * `onCardIdChanged`, because edits only copy an existing state.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.enums.ContactUsTarget
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.KmmCompleteProfileViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.getLoyaltyCardValidations
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid
import kotlinx.serialization.Serializable

class KmmConnectLoyaltyCardViewModel(
    override val prefs: KmmConnectLoyaltyCardViewModel.Prefs? = ViewModelPrefs.Onboarding.connectLoyaltyCardPrefs,
) : KmmBaseViewModel<KmmConnectLoyaltyCardViewModel.Prefs, KmmConnectLoyaltyCardState, KmmConnectLoyaltyCardFlow>(),
    KmmConnectLoyaltyCardIntents {

    @Serializable
    data class Prefs(
        var cardId: String? = null,
    ) : BaseViewModelPrefs {
        /**
         * Clears by dropping the shared slot in `ViewModelPrefs` instead of resetting `cardId`.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.connectLoyaltyCardPrefs = null
        }
    }

    /**
     * Fixed once in init and decides whether `onInfoClicked` sends an email or a call event.
     */
    private val contactUsTarget: ContactUsTarget
    private val contactUsTargetValue: String?
    private var cardId: String? = null
    private val loyaltyCardRequiredLength: Int

    /**
     * Recomputed on every read, so each check sees the latest `cardId`.
     */
    private val loyaltyCardValidations: ArrayList<LoyaltyCardValidationUIModel>
        get() = getLoyaltyCardValidations(cardId)

    init {
        // The email is preferred, and the phone is used only when the email entry is null.
        contactUsTargetValue = AppPrefs.remoteConfig?.contactUs?.customerServiceEmail
            ?: AppPrefs.remoteConfig?.contactUs?.customerServicePhone
        // Anything that is not a valid email maps to PHONE, including a phone number or null. For
        // example, a null email with a phone set gives PHONE with the phone value.
        contactUsTarget = if (contactUsTargetValue == null || !contactUsTargetValue.isEmailValid()) {
            ContactUsTarget.PHONE
        } else {
            ContactUsTarget.EMAIL
        }
        cardId = prefs?.cardId

        // Falls back to 14 when any link of the config chain is null; the value only fills the
        // header text.
        loyaltyCardRequiredLength = AppPrefs.mainConfig?.loyaltyInfo?.validations?.length ?: 14
    }

    // Without configured validations any non-empty card id is accepted
    private fun isButtonEnabled(): Boolean =
        if (loyaltyCardValidations.isEmpty()) {
            !cardId.isNullOrEmpty()
        } else {
            loyaltyCardValidations.all { it.isValid }
        }

    override fun init() {
        updateState { _ ->
            KmmConnectLoyaltyCardState(
                toolbar = getString(MR.strings.connect_loyalty_card_toolbar),
                imageResource = MR.images.connect_loyalty_card_image,
                header = getString(MR.strings.connect_loyalty_card_header, loyaltyCardRequiredLength.toString()),
                cardId = cardId,
                button = getString(MR.strings.connect_loyalty_card_button),
                info = getString(MR.strings.connect_loyalty_card_info),
                contactTarget = contactUsTargetValue,
                isButtonEnabled = isButtonEnabled(),
            )
        }
    }

    override fun onCardIdChanged(value: String?) {
        cardId = value
        // An empty validation list counts as all valid here, so it never produces an error.
        val error = if (loyaltyCardValidations.all { it.isValid }) {
            null
        } else {
            getString(MR.strings.connect_loyalty_card_wrong)
        }
        // If `init()` has not built a state yet, the copy yields null and the state stays empty.
        updateState { state ->
            state?.copy(
                cardId = cardId,
                cardIdError = error,
                isButtonEnabled = isButtonEnabled(),
            )
        }
    }

    override fun onCloseScreen() {
        sendEvent(KmmConnectLoyaltyCardFlow.CloseScreen)
    }

    override fun onInfoClicked() {
        when (contactUsTarget) {
            ContactUsTarget.EMAIL -> sendEvent(KmmConnectLoyaltyCardFlow.SendEmail(contactUsTargetValue))
            ContactUsTarget.PHONE -> sendEvent(KmmConnectLoyaltyCardFlow.CallPhone(contactUsTargetValue))
        }
    }

    override fun onSaveButtonClicked() {
        val onboarding = ViewModelPrefs.Onboarding
        val completeProfilePrefs: KmmCompleteProfileViewModel.Prefs? = onboarding.completeProfilePrefs
        // With no complete-profile prefs the result stays null and the card id is not stored;
        // otherwise only `cardId` changes.
        onboarding.completeProfilePrefs = completeProfilePrefs?.copy(cardId = cardId)
        onCloseScreen()
    }
}
