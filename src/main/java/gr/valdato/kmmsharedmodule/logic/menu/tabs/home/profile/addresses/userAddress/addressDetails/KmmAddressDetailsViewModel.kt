/*
 * Runs an address form: it copies a stored address into working fields, checks each edit,
 * recomputes whether the continue button is enabled, and publishes state and navigation events. On
 * continue, edit mode updates the address directly. Add mode first looks up a normal shop, then an
 * express shop, then take-away stores for the postal code, chaining them through callbacks. It
 * saves only when something covers that code, and otherwise routes to a no-service screen. After a
 * save, the starting point decides which shared preference objects change and where navigation
 * goes, while a prefs listener applies a country code chosen elsewhere.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addressDetails

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.KmmDeliveryOptionsRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toAddressUIModel
import gr.valdato.kmmsharedmodule.logic.onboarding.countryCodePicker.KmmCountryCodePickerViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.noServiceAvailable.KmmNoServiceAvailableViewModel
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.reactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.constructPhoneNumber
import gr.valdato.kmmsharedmodule.utils.extractDialCodeAndNumber
import gr.valdato.kmmsharedmodule.utils.getPhonePlaceholder
import gr.valdato.kmmsharedmodule.utils.isPhoneNumberValid
import gr.valdato.kmmsharedmodule.utils.isPostalValid
import kotlinx.serialization.Serializable

/**
 * The three repositories can be passed in, and otherwise default to new instances. The prefs
 * default to the shared address-details slot, so the starting point and any address to edit come
 * from there.
 */
class KmmAddressDetailsViewModel(
    prefs: Prefs? = ViewModelPrefs.Onboarding.addressDetailsPrefs,

    private var repository: KmmAddressDetailsRepo = KmmAddressDetailsRepo(),
    private var deliveryServicesRepository: KmmDeliveryServicesRepository =
        KmmDeliveryServicesRepository(),
    private var deliveryOptionsRepository: KmmDeliveryOptionsRepository =
        KmmDeliveryOptionsRepository(),

    ) : KmmBaseViewModel<KmmAddressDetailsViewModel.Prefs,
    KmmAddressDetailsState, KmmAddressDetailsFlow>(), KmmAddressDetailsIntents {

    /**
     * Serializable input for this screen. The address is the one to edit, or null for a new one.
     * The country code is read by prefsListener, and the starting point selects the mode and what
     * happens after a save.
     */
    @Serializable
    data class Prefs(
        var address: UserAddressModel? = null,
        var countryCode: String? = null,
        var startingPoint: StartingPoint = StartingPoint.ADD_FROM_ONBOARDING,

        ) : BaseViewModelPrefs {
        /**
         * EDIT_FROM_PROFILE is the only value that takes the update path, uses the edit button
         * label and shows the delete action. The ADD values differ only in what saveAddress does
         * after a successful save.
         */
        @Serializable
        enum class StartingPoint {
            ADD_FROM_ONBOARDING,
            ADD_FROM_PROFILE,
            ADD_FROM_CHECKOUT,
            ADD_FROM_DELIVERY_OPTIONS,
            EDIT_FROM_PROFILE,
        }

        /**
         * Clears the shared slot rather than this instance, so later readers of the
         * address-details prefs get null.
         */
        override fun clear() {
            ViewModelPrefs.Onboarding.addressDetailsPrefs = null
        }
    }

    /**
     * prefsListener replaces this whenever the shared address-details prefs change.
     */
    override var prefs: Prefs? = prefs

    /**
     * Set by checkEasy and checkExpress. A failed lookup leaves the current value, and together
     * these decide the delivery service type and the no-service route.
     */
    private var normalStore: ShopModel? = null
    private var expressStore: ShopModel? = null

    /**
     * When prefs carry an address, this is that same object, so continueButtonClicked mutates it
     * in place. A new address starts with the HOME type.
     */
    private var userAddress: UserAddressModel =
        prefs?.address ?: UserAddressModel().apply { type = AddressType.HOME.type }
    private var selectedAddressTypeOption: AddressType =
        AddressType.getEnum(userAddress.type)
    private val phoneParts: Pair<String, String?>
    /**
     * Working copies of the form fields. Validators update them on every edit, and
     * continueButtonClicked writes them back into userAddress.
     */
    private var streetName = userAddress.street
    private var streetNumber = userAddress.streetNo
    private var city = userAddress.city
    private var postalCode = userAddress.postalCode
    private var nameAtBell = userAddress.nameAtBell
    private var floor = userAddress.floor
    private var countryCode: String
    private var phone: String?

    private var phonePlaceholder: String?

    init {
        // Splits the stored contact phone into a dial code, which becomes countryCode, and a
        // possibly null local number.
        phoneParts = extractDialCodeAndNumber(
            phoneNumber = userAddress.contactPhone
        )
        countryCode = phoneParts.first
        phone = phoneParts.second
        phonePlaceholder = getPhonePlaceholder(countryCode)
    }


    /**
     * Fires when the shared address-details prefs change and reloads them; only their country code
     * is used. State then gets the new code and its phone placeholder. The phone error and button
     * flag stay unchanged until the next field edit.
     */
    private val prefsListener = PrefsListener(ViewModelPrefs.Onboarding.ADDRESS_DETAILS_PREFS) { _ ->
        deactivate()
        this@KmmAddressDetailsViewModel.prefs = ViewModelPrefs.Onboarding.addressDetailsPrefs
        this@KmmAddressDetailsViewModel.prefs?.countryCode?.let {
            countryCode = it
            phonePlaceholder = getPhonePlaceholder(it)

            updateState { state ->
                state?.copy(
                    fieldsData = state.fieldsData.copy(
                        countryCode = state.fieldsData.countryCode.copy(value = it),
                        phone = state.fieldsData.phone.copy(placeholder = phonePlaceholder)
                    )
                )
            }
        }
        reactivate()
    }

    /**
     * Recomputed on every read. All six text fields must be non-empty, the postal code must also
     * pass isPostalValid, and the phone must be valid for the current countryCode.
     */
    private val buttonEnabled: Boolean
        get() {

            val isPhoneAcceptable = isPhoneNumberValid(countryCode, phone)

            // Elvis binds tighter than &&, so the postal check groups as (let ?: false). A null
            // postal code makes let yield null and the whole result false.
            return !streetName.isNullOrEmpty() && !streetNumber.isNullOrEmpty() && !city.isNullOrEmpty() &&
                    postalCode?.let { it.isNotEmpty() && it.isPostalValid } ?: false && !nameAtBell.isNullOrEmpty()
                    && !floor.isNullOrEmpty() && isPhoneAcceptable
        }

    /**
     * Rebuilt by the repository on each read, so reading it after selectedAddressTypeOption
     * changes gives options marked with the new selection.
     */
    private val addressTypeOptions: ArrayList<AddressTypeUIOption>
        get() = repository.buildAddressTypeOptions(selectedAddressTypeOption)


    /**
     * Both callbacks hide the loader and continue, so a failed normal-shop lookup does not stop
     * the chain. It only leaves normalStore as it was.
     */
    private fun checkEasy(onCompletion: () -> Unit) {
        showLoader(true)
        deliveryServicesRepository.getCompleteNormalShop(postalCode, completionBlock = {
            normalStore = it
            showLoader(false)
            onCompletion()
        }, errorBlock = {
            showLoader(false)
            onCompletion()
        })
    }

    private fun checkExpress(onCompletion: () -> Unit) {
        showLoader(true)

        // Keeps the first shop of the response, or null when the list is null or empty.
        deliveryServicesRepository.getExpressShop(postalCode, completionBlock = {
            showLoader(false)
            expressStore = it.shops?.getOrNull(0)
            onCompletion()
        }, errorBlock = {
            showLoader(false)
            onCompletion()
        })
    }

    /**
     * The stores found here are not kept; they only decide whether to continue. For example, with
     * no take-away stores but a normal shop found, the chain continues. With no stores, no normal
     * shop and no express shop, it goes to the no-service screen, and an error takes the same
     * decision from the two shop fields.
     */
    private fun checkTakeAway(onCompletion: () -> Unit) {
        showLoader(true)
        deliveryOptionsRepository.getAllStores(
            selectedAddress = toAddressUIModel(postalCode),
            onlyTakeAway = true,
            completionBlock = { stores ->
                showLoader(false)
                when {
                    !stores.isNullOrEmpty() -> onCompletion()
                    normalStore == null && expressStore == null -> goToNoServiceAvailable()
                    else -> onCompletion()
                }
            },
            errorBlock = {
                showLoader(false)
                if (normalStore == null && expressStore == null) goToNoServiceAvailable() else onCompletion()
            }
        )

    }

    /**
     * The address is not saved on this path. The no-service screen gets prefs naming this screen
     * as its starting point.
     */
    private fun goToNoServiceAvailable() {
        ViewModelPrefs.Onboarding.noServicesAvailablePrefs =
            KmmNoServiceAvailableViewModel.Prefs(KmmNoServiceAvailableViewModel.Prefs.StartingPoint.ADDRESS_DETAILS)
        UserPrefs.noServicesAvailable = true
        sendEvent(KmmAddressDetailsFlow.GoToNoServicesAvailable)
    }

    /**
     * On success it reads the saved address as the last entry of the user's stored address list
     * rather than using updatedAddress. Every branch below uses that entry.
     */
    private fun saveAddress(updatedAddress: UserAddressModel) {
        showLoader(true)

        repository.addUserAddress(
            userAddress = updatedAddress,
            onSuccess = {
                showLoader(false)

                val userAddress = UserPrefs.user?.userAddressList?.lastOrNull()
                val deliveryServiceType =
                    if (normalStore != null) {
                        // NORMAL wins when both shops were found. With neither found, which
                        // reaches this point only when take-away stores exist, it also falls back
                        // to NORMAL.
                        RemoteConfig.DeliveryServiceType.NORMAL
                    } else if (expressStore != null) {
                        RemoteConfig.DeliveryServiceType.EXPRESS
                    } else {
                        RemoteConfig.DeliveryServiceType.NORMAL
                    }

                when (prefs?.startingPoint) {
                    Prefs.StartingPoint.ADD_FROM_ONBOARDING -> {
                        KmmCommunication.firebase?.sendEvent(event = "NEW_ADDRESS_ADD")


                        // Existing delivery preferences only get the new postal code, keeping
                        // their address, service and shop. Without any, a full new set is built
                        // from the saved address and the shop lookups.
                        UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(
                            postalCode = userAddress?.postalCode
                        ) ?: DeliveryPreferencesModel(
                            selectedDeliveryAddress = userAddress,
                            postalCode = userAddress?.postalCode,
                            selectedDeliveryService = deliveryServiceType,
                            selectedShop = normalStore ?: expressStore,
                            selectedTakeAwayStore = null
                        )


                        // Onboarding is complete here, so the no-service flag is reset and all
                        // onboarding prefs are cleared before going home.
                        UserPrefs.noServicesAvailable = false
                        ViewModelPrefs.Onboarding.clear()
                        sendEvent(KmmAddressDetailsFlow.GoToHome)


                    }

                    Prefs.StartingPoint.ADD_FROM_PROFILE -> {
                        KmmCommunication.firebase?.sendEvent(event = "NEW_ADDRESS_ADD")


                        // Copying null stays null, so the map-picker flag is set only when those
                        // prefs already exist.
                        ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs =
                            ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs?.copy(addedAddress = true)

                        sendEvent(KmmAddressDetailsFlow.CloseScreen)
                    }

                    Prefs.StartingPoint.ADD_FROM_CHECKOUT -> {
                        KmmCommunication.firebase?.sendEvent(event = "NEW_ADDRESS_ADD")


                        // The new address becomes selected whenever checkout prefs exist. The
                        // lookups affect only lastSavedAddressValid.
                        ViewModelPrefs.checkoutOptionsPrefs =
                            ViewModelPrefs.checkoutOptionsPrefs?.let {
                                // The new address counts as selected only if the chosen service covers it
                                val isServiceAvailable =
                                    (it.selectedServiceType == RemoteConfig.DeliveryServiceType.NORMAL && normalStore != null) ||
                                            (it.selectedServiceType == RemoteConfig.DeliveryServiceType.EXPRESS && expressStore != null)

                                // For example, if the EXPRESS service is chosen but only a normal
                                // shop was found, the address is stored with lastSavedAddressValid
                                // false.
                                it.copy(lastSavedAddressValid = isServiceAvailable, selectedDeliveryAddress = userAddress)
                            }

                        sendEvent(KmmAddressDetailsFlow.CloseScreen)
                    }

                    Prefs.StartingPoint.ADD_FROM_DELIVERY_OPTIONS -> {
                        KmmCommunication.firebase?.sendEvent(event = "NEW_ADDRESS_ADD")

                        ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs =
                            ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs?.copy(addedAddress = true)

                        // Unlike the onboarding branch, this replaces the delivery preferences
                        // outright, even when some already exist.
                        UserPrefs.deliveryPreferences = DeliveryPreferencesModel(
                            selectedDeliveryAddress = userAddress,
                            postalCode = userAddress?.postalCode,
                            selectedDeliveryService = deliveryServiceType,
                            selectedShop = normalStore ?: expressStore,
                            selectedTakeAwayStore = null,
                        )


                        sendEvent(KmmAddressDetailsFlow.CloseScreen)
                    }

                    else -> {
                        // Reached when prefs are null. EDIT_FROM_PROFILE would also match here,
                        // but continueButtonClicked sends that mode to updateUserAddress instead.
                        sendEvent(KmmAddressDetailsFlow.CloseScreen)
                    }
                }
            },
            onError = {
                showLoader(false)
                showError(it)
            }
        )


    }

    /**
     * Every validator follows this pattern. It stores the new value even when empty so
     * buttonEnabled sees it, sets or clears the field's error, and refreshes the button flag in
     * the same state update.
     */
    private fun validateCity(newCity: String?) {
        city = newCity

        val error =
            if (newCity.isNullOrEmpty()) getString(MR.strings.input_error_city_empty) else null

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    city = state.fieldsData.city.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validateFloor(newFloor: String?) {
        floor = newFloor

        val error =
            if (newFloor.isNullOrEmpty()) getString(MR.strings.input_error_floor_empty) else null

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    floor = state.fieldsData.floor.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validateNameAtBell(newNameAtBell: String?) {
        nameAtBell = newNameAtBell

        val error =
            if (newNameAtBell.isNullOrEmpty()) getString(MR.strings.input_error_name_at_bell_empty) else null

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    nameAtBell = state.fieldsData.nameAtBell.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validatePhone(newPhone: String?) {
        phone = newPhone

        // Empty input gets the empty message. Non-empty input that fails the check for the current
        // countryCode gets the wrong-number message.
        val error = when {
            newPhone.isNullOrEmpty() -> {
                getString(MR.strings.input_error_contact_phone_empty)
            }

            !isPhoneNumberValid(countryCode, phone) -> {
                getString(MR.strings.input_error_contact_phone_wrong)
            }

            else -> {
                null
            }
        }

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    phone = state.fieldsData.phone.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validateStreetName(newStreetName: String?) {
        streetName = newStreetName

        val error =
            if (newStreetName.isNullOrEmpty()) getString(MR.strings.input_error_street_name_empty) else null

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    streetName = state.fieldsData.streetName.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validateStreetNumber(newStreetNumber: String?) {
        streetNumber = newStreetNumber

        val error =
            if (newStreetNumber.isNullOrEmpty()) getString(MR.strings.input_error_street_number_empty) else null

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    streetNumber = state.fieldsData.streetNumber.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }

    private fun validateZipCode(newZipCode: String?) {
        postalCode = newZipCode

        // Empty input is checked first, so isPostalValid is only ever read on a non-null,
        // non-empty value.
        val error = when {
            newZipCode.isNullOrEmpty() -> getString(MR.strings.input_error_zip_code_empty)
            !newZipCode.isPostalValid -> getString(MR.strings.input_error_zip_code_wrong)
            else -> null
        }

        updateState { state ->
            state?.copy(
                fieldsData = state.fieldsData.copy(
                    postalCode = state.fieldsData.postalCode.copy(error = error)
                ),
                buttonEnabled = buttonEnabled
            )
        }
    }


    /**
     * No validation happens here, so the caller depends on buttonEnabled having gated the click.
     */
    override fun continueButtonClicked() {

        // Joins the dial code and local number into one contact phone. This local value shadows
        // the phone field for the rest of the method.
        val phone = constructPhoneNumber(countryCode, phone)

        // Copies every working field and the selected type back into userAddress. When prefs
        // supplied the address, that object changes too.
        userAddress.apply {
            street = streetName
            streetNo = streetNumber
            city = this@KmmAddressDetailsViewModel.city
            postalCode = this@KmmAddressDetailsViewModel.postalCode
            nameAtBell = this@KmmAddressDetailsViewModel.nameAtBell
            floor = this@KmmAddressDetailsViewModel.floor
            contactPhone = phone
            type = selectedAddressTypeOption.type
        }

        if (prefs?.startingPoint == Prefs.StartingPoint.EDIT_FROM_PROFILE) {
            // Marks the address available on every edit; deleteAddress sends the same update with
            // the flag set to false.
            userAddress.isAvailable = true

            showLoader(true)

            repository.updateUserAddress(userAddress, onSuccess = {
                showLoader(false)
                sendEvent(KmmAddressDetailsFlow.CloseScreen)
            }, onError = {
                showLoader(false)
                showError(it)
            })

        } else {
            // Each lookup starts the next one from its callbacks, so the three run one after
            // another. saveAddress runs only if checkTakeAway decides some service exists.
            checkEasy {
                checkExpress {
                    checkTakeAway {
                        saveAddress(userAddress)
                    }
                }
            }
        }
    }


    /**
     * Deletes by sending the address with isAvailable false through the same update call. Unsaved
     * field edits are not written into it first.
     */
    override fun deleteAddress() {
        showLoader(true)
        userAddress.isAvailable = false
        repository.updateUserAddress(userAddress, onSuccess = {
            showLoader(false)
            sendEvent(KmmAddressDetailsFlow.CloseScreen)
        }, onError = {
            showLoader(false)
            showError(it)
        })
    }

    /**
     * Builds the whole state from the working copies with no errors shown, even for empty fields.
     * buttonEnabled is evaluated now, so a complete stored address enables the button at once.
     */
    override fun init() {
        updateState {
            KmmAddressDetailsState(
                toolbar = getString(MR.strings.address_details_toolbar),
                header = getString(MR.strings.enter_address_data),
                button =
                    if (prefs?.startingPoint == Prefs.StartingPoint.EDIT_FROM_PROFILE) {
                        getString(MR.strings.address_details_edit_button)
                    } else {
                        getString(MR.strings.address_details_add_button)
                    },
                buttonEnabled = buttonEnabled,
                showDeleteAddress =
                    prefs?.startingPoint == Prefs.StartingPoint.EDIT_FROM_PROFILE,
                deleteAddress = getString(MR.strings.delete_address),
                fieldsData = KmmAddressDetailsState.FieldsData(
                    streetName = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.street_hint),
                        value = streetName,
                        error = null
                    ),
                    streetNumber = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.street_number_hint),
                        value = streetNumber,
                        error = null
                    ),
                    city = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.city_hint),
                        value = city,
                        error = null
                    ),
                    postalCode = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.zip_code_hint),
                        value = postalCode,
                        error = null
                    ),
                    nameAtBell = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.doorbell_hint),
                        value = nameAtBell,
                        error = null
                    ),
                    floor = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.floor_hint),
                        value = floor,
                        error = null
                    ),
                    countryCode = KmmAddressDetailsState.FieldsData.Input(
                        hint = null,
                        value = countryCode,
                        error = null
                    ),
                    phone = KmmAddressDetailsState.FieldsData.Input(
                        hint = getString(MR.strings.phone_hint),
                        placeholder = phonePlaceholder,
                        value = phone,
                        error = null
                    )
                ),

                addressTypeOptionsTitle = getString(MR.strings.address_details_type_title),
                addressTypeOptions = addressTypeOptions
            )
        }
        KmmCommunication.firebase?.sendEvent(event = "ADDRESS_DETAILS_SCREEN")
    }

    /**
     * Re-reading addressTypeOptions after changing the selection makes the repository rebuild the
     * list with the new choice marked.
     */
    override fun onAddressTypeSelected(option: AddressTypeUIOption) {
        selectedAddressTypeOption = option.type
        updateState { state ->
            state?.copy(
                addressTypeOptions = addressTypeOptions
            )
        }
    }

    /**
     * Tells the picker it was opened from here. A country code later written into this screen's
     * prefs is applied by prefsListener.
     */
    override fun onCountryCodeClicked() {
        ViewModelPrefs.Onboarding.countryCodePickerPrefs = KmmCountryCodePickerViewModel.Prefs(
            startingPoint = KmmCountryCodePickerViewModel.Prefs.StartingPoint.ADDRESS_DETAILS
        )
        sendEvent(KmmAddressDetailsFlow.GoToCountryCodePicker)
    }

    /**
     * Stops prefsListener so that prefs changes no longer update this view model after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefsListener.deactivate()
    }

    /**
     * Sends each edit to the validator for its field. Every branch updates the stored value, that
     * field's error and the button flag.
     */
    override fun onInputFieldChange(value: String?, fieldType: KmmUserDetailsFieldType) {
        when (fieldType) {
            KmmUserDetailsFieldType.STREET_NAME -> {
                validateStreetName(value)
            }

            KmmUserDetailsFieldType.STREET_NUMBER -> {
                validateStreetNumber(value)
            }

            KmmUserDetailsFieldType.CITY -> {
                validateCity(value)
            }

            KmmUserDetailsFieldType.POSTAL_CODE -> {
                validateZipCode(value)
            }

            KmmUserDetailsFieldType.NAME_AT_BELL -> {
                validateNameAtBell(value)
            }

            KmmUserDetailsFieldType.FLOOR -> {
                validateFloor(value)
            }

            KmmUserDetailsFieldType.PHONE -> {
                validatePhone(value)
            }
        }

    }

    /**
     * Only requests closing; no prefs are cleared here.
     */
    override fun onScreenClose() {
        sendEvent(KmmAddressDetailsFlow.CloseScreen)
    }

}
