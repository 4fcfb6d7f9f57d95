/*
 * Runs the onboarding screen where a user completes their profile. Form values start from the
 * stored user, and the main config's profile field list decides which inputs show and which are
 * required. `init` builds the first state. `onFieldChanged` routes each edit to a validator, which
 * stores the value, sets that field's error and recomputes the button. `onButtonClicked` submits a
 * `UserModelV3` through the auth repository and lets `configureFlow` pick OTP, address or home
 * navigation. A prefs listener reloads the card and country code whenever the complete-profile
 * prefs change, and `onDestroy` turns that listener off.
 */
package gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.auth.AuthCase
import gr.valdato.kmmsharedmodule.api.apiServices.auth.KmmAuthRepository
import gr.valdato.kmmsharedmodule.api.models.UserModelV3
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.communication.models.ApiUserModel
import gr.valdato.kmmsharedmodule.communication.models.toV3Models
import gr.valdato.kmmsharedmodule.enums.ProfileFieldType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.completeProfile.connectLoyaltyCard.KmmConnectLoyaltyCardViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.otp.KmmOtpViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildLoyaltyCardOptions
import gr.valdato.kmmsharedmodule.utils.configureFlow
import gr.valdato.kmmsharedmodule.utils.setDefaultDeliveryPreferences
import gr.valdato.kmmsharedmodule.utils.lessThan
import gr.valdato.kmmsharedmodule.utils.constructPhoneNumber
import gr.valdato.kmmsharedmodule.utils.extractDialCodeAndNumber
import gr.valdato.kmmsharedmodule.utils.getPhonePlaceholder
import gr.valdato.kmmsharedmodule.utils.isPhoneNumberValid
import gr.valdato.kmmsharedmodule.utils.containOnlyCharacters
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid

import kotlinx.serialization.Serializable

/**
 * Both constructor arguments have defaults: the current complete-profile prefs and a new
 * `KmmAuthRepository`. Either can be passed in instead.
 */
class KmmCompleteProfileViewModel(prefs: Prefs? = ViewModelPrefs.Onboarding.completeProfilePrefs
       , repository: KmmAuthRepository = KmmAuthRepository()) : KmmBaseViewModel<KmmCompleteProfileViewModel.Prefs, KmmCompleteProfileState, KmmCompleteProfileFlow>(),
    KmmCompleteProfileIntents {

    override var prefs: Prefs? = prefs
    private var repository: KmmAuthRepository = repository

    /**
     * When the main config or its profile info is missing, this is null. Every `firstOrNull`
     * lookup in `getFieldsData` then yields null, so every input is invisible and
     * `isButtonEnabled` accepts each one.
     */
    private val profileFieldsInfo =
        AppPrefs.mainConfig?.profileInfo?.fields

    /**
     * The stored user is read once, at construction. Later changes to `UserPrefs.user` do not
     * reach the field values below.
     */
    private val incompleteUser = UserPrefs.user

    /**
     * `first` holds the dial code and `second` holds the local number. `countryCode` and
     * `phoneNumber` start from these parts and are then edited independently.
     */
    private val phoneParts = extractDialCodeAndNumber(incompleteUser?.phone)
    private var firstName = incompleteUser?.firstName
    private var lastName = incompleteUser?.lastName
    private var countryCode = phoneParts.first
    private var phoneNumber = phoneParts.second
    private var email = incompleteUser?.email

    /**
     * The placeholder is computed again only when the prefs listener receives a new country code.
     */
    private var phonePlaceholder = getPhonePlaceholder(countryCode)

    // Reloads the prefs when they change and refreshes the selected card, country code and fields
    private val prefsListener = PrefsListener(
        ViewModelPrefs.Onboarding.COMPLETE_PROFILE_PREFS
    ) {
        // The reload sits between `deactivate()` and `reactivate()`, so the listener is off while
        // the prefs are reread and the state is rebuilt.
        deactivate()
        this@KmmCompleteProfileViewModel.prefs = ViewModelPrefs.Onboarding.completeProfilePrefs
        // The card is matched by comparing option subtitles with `cardId`. If no option matches,
        // the selection becomes null.
        this@KmmCompleteProfileViewModel.prefs?.cardId?.let { cardId ->
            selectedLoyaltyCardUIOption =
                getLoyaltyCardOptions().firstOrNull { it.subtitle == cardId }
        }
        // Only a non-null country code replaces the current one. The typed phone number is kept as
        // it is, and only the placeholder changes.
        this@KmmCompleteProfileViewModel.prefs?.countryCode?.let {
            this@KmmCompleteProfileViewModel.countryCode = it
            this@KmmCompleteProfileViewModel.phonePlaceholder = getPhonePlaceholder(it)
        }
        // If no state has been built yet, `state?.copy` yields null and nothing is shown.
        updateState { state ->
            state?.copy(fieldsData = getFieldsData())
        }
        reactivate()
    }

    /**
     * Serializable so it can be held in `ViewModelPrefs`. `ongoingFlow` marks the register path,
     * which `init` reads through `isFromRegister`.
     */
    @Serializable
    data class Prefs(
        var completeProfileRequestId: String? = null,
        var cardId: String? = null,
        var ongoingFlow: Boolean = false,
        var countryCode: String? = null
    ) : BaseViewModelPrefs {
        val isFromRegister get() = ongoingFlow

        /**
         * Clearing empties the shared onboarding slot; it does not reset the fields of this
         * instance.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.completeProfilePrefs = null
        }
    }

    /**
     * A field is visible only when the config lists an entry of its type, and required only when
     * that entry says so. `isEmpty` and `value` come from the stored user, not from later edits.
     * The exception is the country code input, which uses the current `countryCode`.
     */
    private fun getFieldsData(): KmmCompleteProfileState.FieldsData {
        val firstNameField = profileFieldsInfo?.firstOrNull { it.type == ProfileFieldType.FIRST_NAME }
        val firstNameData = KmmCompleteProfileState.FieldsData.Input(
            isVisible = firstNameField != null,
            isEmpty = incompleteUser?.firstName.isNullOrEmpty(),
            isRequired = firstNameField?.required == true,
            value = incompleteUser?.firstName,
            label = MR.strings.firstName.getString()
        )

        val lastNameField = profileFieldsInfo?.firstOrNull { it.type == ProfileFieldType.LAST_NAME }
        val lastNameData = KmmCompleteProfileState.FieldsData.Input(
            isVisible = lastNameField != null,
            isEmpty = incompleteUser?.lastName.isNullOrEmpty(),
            isRequired = lastNameField?.required == true,
            value = incompleteUser?.lastName,
            label = MR.strings.lastName.getString(),
        )

        // The single PHONE config entry controls both the country code input and the number input.
        // The country code input gets no label.
        val phoneField = profileFieldsInfo?.firstOrNull { it.type == ProfileFieldType.PHONE }
        val phoneCountryCodeData = KmmCompleteProfileState.FieldsData.Input(
            isVisible = phoneField != null,
            isEmpty = incompleteUser?.phone.isNullOrEmpty(),
            isRequired = phoneField?.required == true,
            value = countryCode,
        )

        // The number shown is always the part split from the stored phone, even after the user has
        // typed a different one.
        val phoneNumberData = KmmCompleteProfileState.FieldsData.Input(
            isVisible = phoneField != null,
            isEmpty = incompleteUser?.phone.isNullOrEmpty(),
            isRequired = phoneField?.required == true,
            value = phoneParts.second,
            label = MR.strings.phone.getString(),
            placeholder = phonePlaceholder,
        )

        val emailField = profileFieldsInfo?.firstOrNull { it.type == ProfileFieldType.EMAIL }
        val emailData = KmmCompleteProfileState.FieldsData.Input(
            isVisible = emailField != null,
            isEmpty = incompleteUser?.email.isNullOrEmpty(),
            isRequired = emailField?.required == true,
            value = incompleteUser?.email,
            label = MR.strings.email.getString(),
        )

        // The loyalty section shows only when the user has no cards and the config lists a loyalty
        // field. Because `isEditable` uses the same test, a visible section is always editable.
        val loyaltycardsAreEmpty = incompleteUser?.loyaltyCards.isNullOrEmpty()
        val loyaltyCardField =
            profileFieldsInfo?.firstOrNull { it.type == ProfileFieldType.LOYALTY_CARD }
        val loyaltyCardsData = KmmCompleteProfileState.FieldsData.Loyalty(
            isVisible = loyaltycardsAreEmpty && loyaltyCardField != null,
            isEditable = loyaltycardsAreEmpty,
            loyaltyCardOptions = getLoyaltyCardOptions()
        )

        return KmmCompleteProfileState.FieldsData(
            firstName = firstNameData,
            lastName = lastNameData,
            countryCode = phoneCountryCodeData,
            phoneNumber = phoneNumberData,
            email = emailData,
            loyaltyCard = loyaltyCardsData
        )
    }

    private var selectedLoyaltyCardUIOption: LoyaltyCardUIOption? =
        null

    /**
     * The options are rebuilt on each call from the current selection and the card id in prefs.
     */
    private fun getLoyaltyCardOptions(): ArrayList<LoyaltyCardUIOption> =
        buildLoyaltyCardOptions(selectedLoyaltyCardUIOption, prefs?.cardId)

    // Optional fields pass when left empty; filled or required ones must be valid
    private fun isButtonEnabled(): Boolean {
        val data = getFieldsData()

        // For a visible, required first name: "A" fails the two-character check, "Al" passes when
        // it contains only characters, and an empty value fails. An optional name passes when it
        // is empty.
        val firstNameValid =
            if (!data.firstName.isVisible) true
            else if (!data.firstName.isRequired && firstName.isNullOrEmpty()) true
            else if (!firstName.isNullOrEmpty() && !firstName!!.length.lessThan(2) && firstName!!.containOnlyCharacters()
            ) true
            else false

        val lastNameValid =
            if (!data.lastName.isVisible) true
            else if (!data.lastName.isRequired && lastName.isNullOrEmpty()) true
            else if (!lastName.isNullOrEmpty() && !lastName!!.length.lessThan(2) && lastName!!.containOnlyCharacters()
            ) true
            else false

        // Validity depends on the current country code as well. A valid number can therefore
        // become invalid after a different dial code arrives through prefs.
        val phoneValid =
            if (!data.phoneNumber.isVisible) true
            else if (!data.phoneNumber.isRequired && phoneNumber.isNullOrEmpty()) true
            else isPhoneNumberValid(countryCode, phoneNumber)

        val emailValid =
            if (!data.email.isVisible) true
            else if (!data.email.isRequired && email.isNullOrEmpty()) true
            else email?.isEmailValid() == true

        // All four checks must pass for the submit button to be enabled.
        return firstNameValid && lastNameValid && phoneValid == true && emailValid
    }

    /**
     * The value is stored before the checks so that `isButtonEnabled` sees it. The empty-field
     * error is set even for an optional email, while the button check still accepts an empty
     * optional field.
     */
    private fun validateEmail(value: String?) {
        email = value
        val error =
            if (email.isNullOrEmpty()) MR.strings.input_error_email_empty.getString()
            else if (email?.isEmailValid() != true) MR.strings.input_error_email_wrong.getString()
            else null
        updateState { state ->
            state?.copy(
                fieldsErrorData = state.fieldsErrorData.copy(emailError = error),
                buttonEnabled = isButtonEnabled()
            )
        }
    }

    /**
     * The checks run in order and the first failure decides the message. For example, "J" gets the
     * minimum-length error and "J0hn" gets the special-characters error.
     */
    private fun validateFirstName(value: String?) {
        firstName = value
        val error =
            if (firstName.isNullOrEmpty()) MR.strings.input_error_name_empty.getString()
            else if (firstName != null && firstName!!.length.lessThan(2)) MR.strings.input_error_name_min_2_chars.getString()
            else if (firstName?.containOnlyCharacters() != true) MR.strings.input_error_name_special_chars.getString()
            else null
        updateState { state ->
            state?.copy(
                fieldsErrorData = state.fieldsErrorData.copy(firstNameError = error),
                buttonEnabled = isButtonEnabled()
            )
        }
    }

    /**
     * Follows the same order as the first-name checks, using the surname error strings.
     */
    private fun validateLastName(value: String?) {
        lastName = value
        val error =
            if (lastName.isNullOrEmpty()) MR.strings.input_error_surname_empty.getString()
            else if (lastName != null && lastName!!.length.lessThan(2)) MR.strings.input_error_surname_min_2_chars.getString()
            else if (lastName?.containOnlyCharacters() != true) MR.strings.input_error_surname_special_chars.getString()
            else null
        updateState { state ->
            state?.copy(
                fieldsErrorData = state.fieldsErrorData.copy(lastNameError = error),
                buttonEnabled = isButtonEnabled()
            )
        }
    }

    /**
     * A non-empty number is checked against the current `countryCode`, so the same digits can pass
     * or fail depending on the dial code.
     */
    private fun validatePhoneNumber(value: String?) {
        phoneNumber = value
        val error =
            if (phoneNumber.isNullOrEmpty()) MR.strings.input_error_phone_empty.getString()
            else if (!isPhoneNumberValid(countryCode, phoneNumber)) MR.strings.input_error_phone_wrong.getString()
            else null
        updateState { state ->
            state?.copy(
                fieldsErrorData = state.fieldsErrorData.copy(phoneNumberError = error),
                buttonEnabled = isButtonEnabled()
            )
        }
    }

    /**
     * Builds a new state and replaces any earlier one. The toolbar and header pick new-user or
     * existing-user text from `isFromRegister`; a missing prefs object counts as an existing user.
     */
    override fun init() {
        updateState {
            KmmCompleteProfileState(
                toolbar = (
                    if (prefs?.isFromRegister == true) MR.strings.complete_profile_toolbar_new_user
                    else MR.strings.complete_profile_toolbar_existing_user
                ).getString(),
                header = (
                    if (prefs?.isFromRegister == true) MR.strings.complete_profile_header_new_user
                    else MR.strings.complete_profile_header_existing_user
                ).getString(),
                formTitle = MR.strings.complete_profile_form_title.getString(),
                loyaltyCardTitle = MR.strings.complete_profile_loyalty_card_title.getString(),
                button = MR.strings.complete_profile_button.getString(),
                fieldsData = getFieldsData(),
                buttonEnabled = isButtonEnabled()
            )
        }
    }

    /**
     * The loader shown here is hidden in both the success callback and the failure callback.
     */
    override fun onButtonClicked() {
        showLoader(true)
        // This local value shadows the field. An empty or null number becomes null, so no mobile
        // is sent; otherwise the number is joined with the current dial code.
        val phoneNumber = phoneNumber?.takeIf { it.isNotEmpty() }?.let { constructPhoneNumber(countryCode, it) }

        // When the user already has cards, this is the same list object that `incompleteUser`
        // holds, so the `add` below also changes that list.
        val loyaltyCards =
            incompleteUser?.loyaltyCards ?: ArrayList<ApiUserModel.LoyaltyCardModel>()
        val existingLoyaltyCard =
            incompleteUser?.loyaltyCards?.firstOrNull { it.cardId == selectedLoyaltyCardUIOption?.subtitle }

        // A card is appended only when one is selected and its subtitle matches no existing
        // `cardId`. Selecting a card the user already owns therefore adds nothing.
        if (selectedLoyaltyCardUIOption != null && existingLoyaltyCard == null) {
            val newLoyaltyCard = ApiUserModel.LoyaltyCardModel()
            newLoyaltyCard.cardId = selectedLoyaltyCardUIOption?.subtitle
            loyaltyCards.add(newLoyaltyCard)
        }

        val userModel = UserModelV3(
            id = incompleteUser?.id,
            email = email,
            mobile = phoneNumber,
            firstName = firstName,
            lastName = lastName,
            loyaltyCards = loyaltyCards.toV3Models()
        )

        // The request id comes from prefs and may be null. The first lambda handles success and
        // the second handles failure.
        repository.auth(AuthCase.CompleteProfile(prefs?.completeProfileRequestId, userModel),
            {
                showLoader(false)
                val authResponse = it
                // `configureFlow` receives the stored auth type and three callbacks in this order:
                // one that takes OTP info, an empty one, and one that moves on to the address or
                // home screen.
                authResponse.configureFlow(
                    UserPrefs.userAuthType,
                    { otpInfo ->
                        ViewModelPrefs.Onboarding.otpPrefs = KmmOtpViewModel.Prefs(
                            otpType = KmmOtpViewModel.Prefs.OtpType.COMPLETE_PROFILE,
                            otpInfo = otpInfo,
                            resendData = KmmOtpViewModel.Prefs.ResendData(
                                completeProfile = Pair(
                                    prefs?.completeProfileRequestId,
                                    userModel
                                )
                            )
                        )
                        // The OTP prefs are written before the navigation event. They keep the
                        // request id and the user model under `resendData`, so the same
                        // complete-profile payload is available to the OTP screen.
                        sendEvent(KmmCompleteProfileFlow.GoToOtp)
                    },
                    {},
                    {
                        // This reads `UserPrefs.user` again instead of the snapshot taken at
                        // construction. With no saved addresses the user goes to address
                        // selection; otherwise default delivery preferences are set and the user
                        // goes home.
                        if (UserPrefs.user?.userAddressList.isNullOrEmpty()) {
                            ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs =
                                KmmChooseAddressFromMapViewModel.Prefs(KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.DELIVERY_OPTIONS)
                            sendEvent(KmmCompleteProfileFlow.GoToChooseAddress)
                        } else {
                            setDefaultDeliveryPreferences()
                            sendEvent(KmmCompleteProfileFlow.GoToHome)
                        }
                    },
                )
            },
            {
                // On failure the form state is left as it was, so the user can correct the fields
                // and submit again.
                showLoader(false)
                showError(it)
            }
        )
    }

    /**
     * The picker prefs are set before navigation so the picker knows it was opened from this
     * screen.
     */
    override fun onCountryCodeClicked() {
        ViewModelPrefs.Onboarding.countryCodePickerPrefs = KmmCountryCodePickerViewModel.Prefs(
            startingPoint = KmmCountryCodePickerViewModel.Prefs.StartingPoint.COMPLETE_PROFILE
        )
        sendEvent(KmmCompleteProfileFlow.GoToCountryCodePicker)
    }

    /**
     * Each field type has its own validator. Each validator updates only that field's error, but
     * every one of them recomputes the button from all four fields.
     */
    override fun onFieldChanged(type: KmmCompleteProfileFieldType, value: String?) {
        when (type) {
            KmmCompleteProfileFieldType.FIRST_NAME -> {
                validateFirstName(value)
            }

            KmmCompleteProfileFieldType.LAST_NAME -> {
                validateLastName(value)
            }

            KmmCompleteProfileFieldType.PHONE_NUMBER -> {
                validatePhoneNumber(value)
            }

            KmmCompleteProfileFieldType.EMAIL -> {
                validateEmail(value)
            }
        }
    }

    /**
     * An existing card with a non-empty subtitle is selected, and its id is passed to the connect
     * screen through prefs. Navigation to that screen happens even when the subtitle is empty, in
     * which case neither the selection nor the prefs change. Any other option type is only
     * selected, and there is no navigation.
     */
    override fun onLoyaltyCardOptionSelected(option: LoyaltyCardUIOption) {
        if (option.type == LoyaltyCardUIOption.Type.EXISTING) {
            if (!option.subtitle.isNullOrEmpty()) {
                selectedLoyaltyCardUIOption = option
                updateState { state ->
                    state?.copy(fieldsData = getFieldsData())
                }

                ViewModelPrefs.Onboarding.connectLoyaltyCardPrefs =
                    KmmConnectLoyaltyCardViewModel.Prefs(
                        cardId = option.subtitle
                    )
            }
            sendEvent(KmmCompleteProfileFlow.GoToConnectLoyaltyCard)
        } else {
            selectedLoyaltyCardUIOption = option
            updateState { state ->
                state?.copy(fieldsData = getFieldsData())
            }
        }
    }

    /**
     * Only sends the close event; no prefs are cleared here.
     */
    override fun onScreenClosed() {
        sendEvent(KmmCompleteProfileFlow.CloseScreen)
    }

    /**
     * Turning off the listener stops later prefs changes from being reloaded into this view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefsListener.deactivate()
    }
}
