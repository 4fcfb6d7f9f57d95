/*
 * Backs a checkout options screen where the user picks a delivery address or take-away shop, a
 * payment method and card, and a replacement option. Selections start from this screen's prefs,
 * fall back to stored user and app preferences, and live in private fields, while each change
 * method mirrors them into the UI state through updateState. init seeds the state, refreshes the
 * user and then loads address availability. updateAddresses and updateSelectedShop re-read
 * ViewModelPrefs.checkoutOptionsPrefs to pick up values written elsewhere, and saveOptions copies
 * the fields into checkout prefs and, only if keepOptions is on, into UserPrefs and AppPrefs.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.KmmProfileRepo
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.UserAddressUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.buildSingleShopUIModelForEditServices
import gr.valdato.kmmsharedmodule.utils.getDeliveryAddressOrShopTitle
import gr.valdato.kmmsharedmodule.utils.cardsLastDigitsMasked
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.buildSingleUserAddressUIModelForEditServices
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.buildUserAddressUIModelsForEditServices
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import dev.icerock.moko.resources.desc.StringDesc as i_2

/**
 * prefs defaults to the shared ViewModelPrefs.checkoutOptionsPrefs, so if that is null, every
 * prefs lookup below falls through to the stored user or app values.
 */
class KmmCheckoutOptionsViewModel(
    override var prefs: Prefs? = ViewModelPrefs.checkoutOptionsPrefs,
    private val profileRepo: KmmProfileRepo = KmmProfileRepo(),
    private val deliveryServicesRepository: KmmDeliveryServicesRepository = KmmDeliveryServicesRepository()
) : KmmBaseViewModel<KmmCheckoutOptionsViewModel.Prefs, KmmCheckoutOptionsState, KmmCheckoutOptionsFlow>(),
    KmmCheckoutOptionsIntents {

    /**
     * These fields are the working selections. Only saveOptions writes them back to any prefs
     * store.
     */
    private var selectedAddress: UserAddressModel?
    private var selectedTakeAwayShop: ShopModel?
    private var selectedPaymentTypeEnum: PaymentTypeEnum?
    private var selectedPaymentCard: PaymentCardModel?
    private var selectedService: RemoteConfig.DeliveryServiceType?
    private var selectedReplacementOptionType: RemoteConfig.ReplacementOptionType?
    private var useNewPaymentCard: Boolean?
    private var keepOptions = false
    /**
     * Filled from the availability response and passed to buildUserAddressUIModelsForEditServices
     * to decide which addresses are shown; updateAddresses also adds one entry by hand.
     */
    private var addressesAvailability: MutableMap<Int, Boolean> = mutableMapOf()

    init {
        // Each selection uses this screen's prefs first and falls back to the saved user or app
        // defaults; replacement falls back to PHONE only when no app default is stored.
        selectedAddress = (prefs?.selectedDeliveryAddress?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress)
        selectedTakeAwayShop = (prefs?.selectedShop?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore)
        selectedPaymentTypeEnum = (prefs?.selectedPaymentOption?: AppPrefs.selectedPaymentMethod)
        selectedPaymentCard = (prefs?.selectedCard?: AppPrefs.selectedPaymentCard)
        selectedReplacementOptionType = (prefs?.selectedDReplacementOptionType?: AppPrefs.selectedReplacementMethod ?: RemoteConfig.ReplacementOptionType.PHONE)
        selectedService = (prefs?.selectedServiceType?: UserPrefs.deliveryPreferences?.selectedDeliveryService)
        // Unlike the other selections, this has no app-level fallback, so it stays null whenever
        // prefs is null.
        useNewPaymentCard = prefs?.useNewPaymentCard
    }

    override fun init() {
        // Repeats the constructor's fallback instead of reading selectedAddress, so replacing it
        // below changes the displayed address and UserPrefs but not the selectedAddress field.
        var defaultSelectedAddress = prefs?.selectedDeliveryAddress ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress
        // The preselected address no longer belongs to the user, so fall back to the first saved one
        if(UserPrefs.user?.userAddressList?.contains(defaultSelectedAddress) == false) {
            defaultSelectedAddress = UserPrefs.user?.userAddressList?.getOrNull(0)
            // The saved preference is only rewritten when deliveryPreferences already exists,
            // because copy is reached through ?.
            UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(selectedDeliveryAddress = UserPrefs.user?.userAddressList?.getOrNull(0))
        }
        val savedCards = UserPrefs.user?.savedPaymentCards
        // Reassigns maskedNumber on the card objects in the user's list, not on copies, so the
        // stored user data holds the masked form afterwards.
        savedCards?.forEach { paymentCard -> paymentCard.maskedNumber = paymentCard.maskedNumber.cardsLastDigitsMasked }
        // selectedCard is kept only when the prefs payment option is CARD, so a card saved only in
        // AppPrefs is not shown. replacementMethodOption has no PHONE fallback here, unlike the
        // field. All three flags start as true.
        updateState {
            KmmCheckoutOptionsState(
                shopOrAddressTitle = getDeliveryAddressOrShopTitle(), replacementMethodOption = prefs?.selectedDReplacementOptionType ?: AppPrefs.selectedReplacementMethod,
                selectedServiceType = selectedService, availableAddresses = UserPrefs.user?.userAddressList, displayedAddress = defaultSelectedAddress?.buildSingleUserAddressUIModelForEditServices(),
                selectedTakeAwayShop = (prefs?.selectedShop ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore).buildSingleShopUIModelForEditServices(), paymentCards = savedCards,
                selectedPaymentMethod = prefs?.selectedPaymentOption ?: AppPrefs.selectedPaymentMethod, selectedCard = if(prefs?.selectedPaymentOption == PaymentTypeEnum.CARD) prefs?.selectedCard else null,
                canAddMoreCards = prefs?.useNewPaymentCard == true, isSuccess = true, paymentMethodUpdated = true, replacementMethodUpdated = true
            )
        }
        // Availability is requested only after the user refresh succeeds. On error, the loader is
        // hidden, the error is shown and visibleUIAddresses stays unset.
        profileRepo.getUser(completionBlock = {
            fetchAddressesAvailability()
        }, errorBlock = {
            showLoader(false)
            showError(it)
        }
        )
    }

    private fun fetchAddressesAvailability() {
        showLoader(true)
        // Availability is requested for selectedService, meaning the service from this screen's
        // prefs or from the saved delivery preferences.
        deliveryServicesRepository.fetchAddressesAvailability(selectedService, completionAction = { addressesAvailabilityResponse ->
            addressesAvailability = addressesAvailabilityResponse.toMutableMap()
            updateState { it?.copy(visibleUIAddresses = getVisibleUIAddresses()) }
            showLoader(false)
        })
    }

    /**
     * Yields null when there is no user or no address list, which leaves the visible address list
     * empty in state.
     */
    private fun getVisibleUIAddresses() = UserPrefs.user?.userAddressList?.buildUserAddressUIModelsForEditServices(addressesAvailability)

    override fun addDeliveryAddress() {
        // Tags the map-picker prefs with the CHECKOUT starting point before the navigation event
        // is sent.
        ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = KmmChooseAddressFromMapViewModel.Prefs(
            startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.CHECKOUT)

        // Clears the three flags so that the state emitted before leaving does not signal a
        // success or a payment or replacement update.
        updateState { it?.copy(isSuccess = false, paymentMethodUpdated = false, replacementMethodUpdated = false) }

        sendEvent(KmmCheckoutOptionsFlow.GoToAddNewAddress)
    }

    override fun changeDeliveryAddress(uiAddress: UserAddressUIModel?) {
        // The stored selection is resolved by id through UserPrefs, while the displayed model is
        // the UI object passed in, so a null id gives whatever findAddressById returns for null.
        selectedAddress = UserPrefs.findAddressById(uiAddress?.id)
        updateState { it?.copy(displayedAddress = uiAddress, isSuccess = true, paymentMethodUpdated = false, replacementMethodUpdated = false) }
    }

    override fun changePaymentMethod(
        paymentTypeEnum: PaymentTypeEnum,
        selectedCard: PaymentCardModel?,
        useNewCard: Boolean
    ) {
        this.selectedPaymentTypeEnum = paymentTypeEnum
        this.selectedPaymentCard = selectedCard
        this.useNewPaymentCard = useNewCard
        // Payment changes set isSuccess false and paymentMethodUpdated true, and the flags tell
        // the state which section changed.
        updateState { it?.copy(selectedPaymentMethod = paymentTypeEnum, selectedCard = selectedCard, canAddMoreCards = useNewCard, isSuccess = false, paymentMethodUpdated = true, replacementMethodUpdated = false) }
    }

    override fun changeReplacementMethod(replacementOptionType: RemoteConfig.ReplacementOptionType) {
        selectedReplacementOptionType = replacementOptionType
        // Same flag pattern as payment, with only replacementMethodUpdated set.
        updateState { it?.copy(replacementMethodOption = replacementOptionType, isSuccess = false, paymentMethodUpdated = false, replacementMethodUpdated = true) }
    }

    override fun openStoresSelection() {
        sendEvent(KmmCheckoutOptionsFlow.OpenStoreSelection)
    }

    override fun changeTakeAwayStore(shop: ShopModel?) {
        this.selectedTakeAwayShop = shop
        // A null shop is passed straight to buildSingleShopUIModelForEditServices, which accepts a
        // nullable receiver here.
        updateState { it?.copy(selectedTakeAwayShop = shop.buildSingleShopUIModelForEditServices(), isSuccess = true, paymentMethodUpdated = false, replacementMethodUpdated = false) }
    }

    override fun saveOptions() {
        // The service type comes from selectedService, and a null
        // useNewPaymentCard is saved as false.
        ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(deliveryServiceType = selectedService,
            selectedDeliveryAddress = selectedAddress,
            selectedTakeAwayShop = selectedTakeAwayShop,
            selectedPaymentType = selectedPaymentTypeEnum?.type,
            selectedCard = selectedPaymentCard,
            useNewPaymentCard = useNewPaymentCard == true,
            selectedReplacementOptionType = selectedReplacementOptionType,
            timeslots = prefs?.timeslot?.let { Pair(it.timeSlotStart, it.timeSlotEnd) }
        )
        // Without the keep choice, the selections reach only checkoutPrefs for this checkout. If
        // checkoutPrefs is null, the ?.copy above leaves it null.
        if (keepOptions){
            // selectedShop is replaced only when the stored service, read before this copy, is
            // TAKE_AWAY, not selectedService. For example, with NORMAL stored, selectedShop keeps
            // its old value while selectedTakeAwayStore is updated.
            UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(
                selectedDeliveryAddress = selectedAddress , selectedDeliveryService = selectedService,
                selectedShop = if (UserPrefs.deliveryPreferences?.selectedDeliveryService == RemoteConfig.DeliveryServiceType.TAKE_AWAY) selectedTakeAwayShop else UserPrefs.deliveryPreferences?.selectedShop,
                selectedTakeAwayStore = selectedTakeAwayShop
            )
            AppPrefs.selectedPaymentMethod = selectedPaymentTypeEnum
            AppPrefs.selectedReplacementMethod = selectedReplacementOptionType
            AppPrefs.selectedPaymentCard = selectedPaymentCard
            // Stored as the nullable value, not coerced to false as in checkoutPrefs.
            AppPrefs.useNewPaymentCard = useNewPaymentCard
        }
        // The screen closes whether or not the user preferences were written.
        sendEvent(KmmCheckoutOptionsFlow.CloseScreen)
    }

    override fun keepOptions(isChecked: Boolean) {
        // Only recorded here, and saveOptions reads it.
        this.keepOptions = isChecked
        updateState { it?.copy(isKeepSameChoicesChecked = keepOptions) }
    }

    override fun invalidAddressMessageClosed() {
        updateState { it?.copy(showMessage = false) }
    }

    override fun onScreenClose() {
        sendEvent(KmmCheckoutOptionsFlow.CloseScreen)
    }

    override fun updateAddresses() {
        // Re-reads the shared prefs because this field holds the instance captured earlier.
        this.prefs = ViewModelPrefs.checkoutOptionsPrefs
        if (prefs?.addedNewAddress == true && prefs?.lastSavedAddressValid == true) {
            // Treats the last address in the user's list as the one just added.
            selectedAddress = UserPrefs.user?.userAddressList?.last()
            // The key is the current map size. A map with three entries gets key 3 set to true.
            addressesAvailability[addressesAvailability.size] = true
        } else if (prefs?.lastSavedAddressValid == false) {
            // Shows the invalid-address snackbar, but the update just below still runs and sets
            // isSuccess back to true.
            updateState { it?.copy(showMessage = true, snackbarMessage = MR.strings.invalid_delivery_address.getKmmString(), isSuccess = false, paymentMethodUpdated = false, replacementMethodUpdated = false) }
        }
        // Runs in every branch, rebuilding the address list, the displayed address and the visible
        // addresses from the current user data.
        updateState { it?.copy(availableAddresses = UserPrefs.user?.userAddressList, displayedAddress = selectedAddress?.buildSingleUserAddressUIModelForEditServices(), visibleUIAddresses = getVisibleUIAddresses(), isSuccess = true, paymentMethodUpdated = false, replacementMethodUpdated = false) }
    }

    override fun updateSelectedShop() {
        this.prefs = ViewModelPrefs.checkoutOptionsPrefs
        // Becomes null when the re-read prefs are null, which clears the take-away selection.
        selectedTakeAwayShop = prefs?.selectedShop
        updateState { it?.copy(selectedTakeAwayShop = prefs?.selectedShop.buildSingleShopUIModelForEditServices(), isSuccess = true, paymentMethodUpdated = false, replacementMethodUpdated = false) }
    }

    @Serializable
    data class Prefs(
        @Contextual
        var shopOrAddressTitle: i_2? = null,
        var selectedDReplacementOptionType: RemoteConfig.ReplacementOptionType? = RemoteConfig.ReplacementOptionType.PHONE,
        var selectedServiceType: RemoteConfig.DeliveryServiceType? = RemoteConfig.DeliveryServiceType.NORMAL,
        var selectedDeliveryAddress: UserAddressModel? = UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
        var lastSavedAddressValid: Boolean = true,
        var addedNewAddress: Boolean = false,
        var selectedShop: ShopModel? = UserPrefs.deliveryPreferences?.selectedTakeAwayStore,
        var selectedPaymentOption: PaymentTypeEnum? = PaymentTypeEnum.CASH,
        var selectedCard: PaymentCardModel? = null,
        var useNewPaymentCard: Boolean = false,
        var timeslot: ApiGetTimeslotsResponse.Timeslot? = null,
    ) : BaseViewModelPrefs {
        /**
         * Drops only the shared instance. A view model that already holds this object keeps its
         * reference until it re-reads ViewModelPrefs.checkoutOptionsPrefs.
         */
        override fun clear() {
            ViewModelPrefs.checkoutOptionsPrefs = null
        }
    }
}
