/*
 * Backs a screen for editing the signed-in user's name, phone and email, seeding every field from
 * the stored user and splitting the stored phone into a dial code and a local number. Each edit
 * goes through onFieldChanged to one validator, which stores the value, picks at most one error
 * message and pushes new state with the save button re-checked. A country code chosen on the
 * picker screen is read back through a prefs listener. updateUser sends the fields to the
 * repository and, on success, replaces the stored user and closes the screen. The copy-based state
 * updates produce null while no state exists, so init must build the first state.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.userDetails

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiUpdateUserRequest
import gr.valdato.kmmsharedmodule.api.models.PhoneModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.constructPhoneNumber
import gr.valdato.kmmsharedmodule.utils.containOnlyCharacters
import gr.valdato.kmmsharedmodule.utils.extractDialCodeAndNumber
import gr.valdato.kmmsharedmodule.utils.getPhonePlaceholder
import gr.valdato.kmmsharedmodule.base.resourceUtils.isEmailValid
import gr.valdato.kmmsharedmodule.utils.isPhoneNumberValid
import gr.valdato.kmmsharedmodule.utils.lessThan

import kotlinx.serialization.Serializable

class KmmUserDetailsViewModel(
    override var prefs: Prefs? = ViewModelPrefs.userDetailsPrefs,
    private val repository: KmmUserDetailsRepo = KmmUserDetailsRepo()
) : KmmBaseViewModel<BaseViewModelPrefs, KmmUserDetailsState, KmmUserDetailsFlow>(), KmmUserDetailsIntents {

    // Without a main config the user is treated as a Kritikos login
    private val isKritikos: Boolean =
        AppPrefs.mainConfig == null || AppPrefs.mainConfig?.loginInfo?.kritikosLogin == true

    /**
     * Computed once at construction, so later changes to the stored user are not picked up by this
     * instance.
     */
    private val phoneParts =
        extractDialCodeAndNumber(UserPrefs.user?.phone ?: "")

    private var firstName: String = UserPrefs.user?.firstName ?: ""
    private var lastName: String = UserPrefs.user?.lastName ?: ""
    private var email: String = UserPrefs.user?.email ?: ""
    private var countryCode: String? = phoneParts.first
    private var phoneNumber: String = phoneParts.second ?: ""
    /**
     * Derived from the initial dial code; the prefs listener refreshes it when a new code arrives.
     */
    private var phonePlaceholder: String? = getPhonePlaceholder(countryCode)

    /**
     * Does the same state update as onAvatarUpdated, so an avatar change in AppPrefs reaches the
     * screen without that method being called.
     */
    private val avatarUpdateListener = AppPrefs.onAvatarUpdate {
        updateState {
            it?.copy(
                userAvatarFilePath = AppPrefs.userAvatarFilePath,
                avatarVersion = randomUUID()
            )
        }
    }

    /**
     * Runs when the USER_DETAILS_PREFS entry changes; the listener is paused while it reads the
     * prefs and pushes state, then turned back on.
     */
    private val prefsListener: PrefsListener<Prefs> = PrefsListener(ViewModelPrefs.USER_DETAILS_PREFS) {
        deactivate()

        this@KmmUserDetailsViewModel.prefs = ViewModelPrefs.userDetailsPrefs
        // A null countryCode leaves the current code and placeholder unchanged.
        this@KmmUserDetailsViewModel.prefs?.countryCode?.let {
            countryCode = it
            phonePlaceholder = getPhonePlaceholder(it)
        }
        updateState {
            it?.copy(
                buttonEnabled = isButtonEnabled(),
                fieldsData = fieldsData
            )
        }

        reactivate()
    }

    @Serializable
    data class Prefs(var countryCode: String? = null) : BaseViewModelPrefs {
        /**
         * Clears by removing the whole shared entry rather than resetting countryCode.
         */
        override fun clear() {
            ViewModelPrefs.userDetailsPrefs = null
        }
    }

    /**
     * True only if all four fields pass the checks the validators use; one failing field, such as
     * an empty first name, keeps the button disabled.
     */
    private fun isButtonEnabled() =
        firstName.isNotEmpty() && !firstName.length.lessThan(2) && firstName.containOnlyCharacters() &&
                lastName.isNotEmpty() && !lastName.length.lessThan(2) && lastName.containOnlyCharacters() &&
                isPhoneNumberValid(countryCode, phoneNumber) &&
                email.isEmailValid()

    /**
     * A getter, so each read rebuilds the inputs from the current fields; only the two name inputs
     * can take focus.
     */
    private val fieldsData get() = KmmUserDetailsState.FieldsData(
        firstName = KmmUserDetailsState.FieldsData.Input(
            canFocus = true,
            value = firstName,
            placeholder = getString(MR.strings.firstName)
        ),
        lastName = KmmUserDetailsState.FieldsData.Input(
            canFocus = true,
            value = lastName,
            placeholder = getString(MR.strings.lastName)
        ),
        countryCode = KmmUserDetailsState.FieldsData.Input(
            canFocus = false,
            value = countryCode
        ),
        phoneNumber = KmmUserDetailsState.FieldsData.Input(
            canFocus = false,
            value = phoneParts.second,
            placeholder = getString(MR.strings.phone),
            label = phonePlaceholder
        ),
        email = KmmUserDetailsState.FieldsData.Input(
            canFocus = false,
            value = email,
            placeholder = getString(MR.strings.email)
        )
    )

    /**
     * A null value is stored as an empty string, so it reports the empty-name error.
     */
    private fun validateFirstName(value: String?) {
        firstName = value ?: ""

        // Checks run in order and only the first failing one is reported: "A" fails on length, so
        // a one-letter name with a digit shows only the length error.
        val error = if (firstName.isEmpty()) {
            getString(MR.strings.input_error_name_empty)
        } else if (firstName.length.lessThan(2, true)) {
            getString(MR.strings.input_error_name_min_2_chars)
        } else if (!firstName.containOnlyCharacters()) {
            getString(MR.strings.input_error_name_special_chars)
        } else null

        // Only firstNameError is replaced; the errors of the other fields stay as they were.
        updateState {
            it?.copy(
                buttonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    firstNameError = error
                )
            )
        }
    }

    private fun validateLastName(value: String?) {
        lastName = value ?: ""

        val error = if (lastName.isEmpty()) {
            getString(MR.strings.input_error_surname_empty)
        } else if (lastName.length.lessThan(2, true)) {
            getString(MR.strings.input_error_surname_min_2_chars)
        } else if (!lastName.containOnlyCharacters()) {
            getString(MR.strings.input_error_surname_special_chars)
        } else null

        updateState {
            it?.copy(
                buttonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    lastNameError = error
                )
            )
        }
    }

    private fun validatePhoneNumber(value: String?) {
        phoneNumber = value ?: ""

        // An empty number gets its own message before the dial-code-aware validity check runs.
        val error = if (phoneNumber.isEmpty()) {
            getString(MR.strings.input_error_phone_empty)
        } else if (!isPhoneNumberValid(countryCode, phoneNumber)) {
            getString(MR.strings.input_error_phone_wrong)
        } else null

        updateState {
            it?.copy(
                buttonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    phoneNumberError = error
                )
            )
        }
    }

    /**
     * A null email is stored as an empty string and reports the empty-email error, not the format
     * error.
     */
    private fun validateEmail(value: String?) {
        email = value ?: ""

        val error = if (email.isEmpty()) {
            getString(MR.strings.input_error_email_empty)
        } else if (!email.isEmailValid()) {
            getString(MR.strings.input_error_email_wrong)
        } else null

        updateState {
            it?.copy(
                buttonEnabled = isButtonEnabled(),
                fieldsErrorData = it.fieldsErrorData.copy(
                    emailError = error
                )
            )
        }
    }

    /**
     * Shows a dialog built from the delete-user title and message strings.
     */
    override fun deleteUser() {
        showDialog(
            getKmmString(MR.strings.delete_user),
            getKmmString(MR.strings.delete_user_message)
        )
    }

    /**
     * Replaces any existing state with one built from the fields seeded at construction and the
     * current avatar path.
     */
    override fun init() {
        updateState {
            KmmUserDetailsState(
                toolbar = getString(MR.strings.user_details_toolbar),
                buttonEnabled = isButtonEnabled(),
                fieldsData = fieldsData,
                userAvatarFilePath = AppPrefs.userAvatarFilePath
            )
        }
    }

    /**
     * A new random avatarVersion makes the state differ even when the avatar file path is
     * unchanged.
     */
    override fun onAvatarUpdated() {
        updateState {
            it?.copy(
                userAvatarFilePath = AppPrefs.userAvatarFilePath,
                avatarVersion = randomUUID()
            )
        }
    }

    override fun onCloseScreen() {
        sendEvent(KmmUserDetailsFlow.CloseScreen)
    }

    /**
     * Stores the picker's starting point before navigating, so the picker can tell it was opened
     * from this screen.
     */
    override fun onCountryCodeClicked() {
        ViewModelPrefs.Onboarding.countryCodePickerPrefs =
            KmmCountryCodePickerViewModel.Prefs(KmmCountryCodePickerViewModel.Prefs.StartingPoint.USER_DETAILS)

        sendEvent(KmmUserDetailsFlow.GoToCountryCodePicker)
    }

    /**
     * Stops both listeners so later avatar or prefs changes no longer update this view model's
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()

        avatarUpdateListener?.deactivate()
        prefsListener.deactivate()
    }

    /**
     * The only route from UI edits into the validators; it has one branch for each of the four
     * field types.
     */
    override fun onFieldChanged(type: KmmUserDetailsFieldType, value: String?) {
        when (type) {
            KmmUserDetailsFieldType.FIRST_NAME -> validateFirstName(value)
            KmmUserDetailsFieldType.LAST_NAME -> validateLastName(value)
            KmmUserDetailsFieldType.PHONE_NUMBER -> validatePhoneNumber(value)
            KmmUserDetailsFieldType.EMAIL -> validateEmail(value)
        }
    }

    override fun updateUser() {
        showLoader(true)

        // fullName joins the two names with one space: first name "Ab" and last name "Cd" give "Ab
        // Cd".
        val request = ApiUpdateUserRequest(
            email = email,
            firstName = firstName,
            lastName = lastName,
            fullName = "$firstName $lastName",
            mobile = PhoneModel().also {
                // For Kritikos logins the stored phone is sent unchanged, so an edited number or
                // dial code is not sent.
                it.phone = if (!isKritikos) constructPhoneNumber(
                    countryCode,
                    phoneNumber
                ) else UserPrefs.user?.phone
            }
        )

        // The loader is hidden in both outcomes; on success a null user in the response is stored
        // as null before the screen closes.
        repository.updateUser(
            request = request,
            completionBlock = { response ->
                showLoader(false)

                val user = response.user?.also { user ->
                    user.fullName = "${user.firstName} ${user.lastName}"
                }

                UserPrefs.user = user
                sendEvent(KmmUserDetailsFlow.CloseScreen)
            },
            errorBlock = { error ->
                showLoader(false)
                showError(error)
            }
        )
    }

    /**
     * Re-runs every validator with the current values, so each field shows its error even if it
     * was never edited; each call pushes its own state update.
     */
    override fun validateAllFields() {
        onFieldChanged(KmmUserDetailsFieldType.FIRST_NAME, firstName)
        onFieldChanged(KmmUserDetailsFieldType.LAST_NAME, lastName)
        onFieldChanged(KmmUserDetailsFieldType.PHONE_NUMBER, phoneNumber)
        onFieldChanged(KmmUserDetailsFieldType.EMAIL, email)
    }
}
