/*
 * Drives a delivery-options screen where the user picks a service (NORMAL, EXPRESS or TAKE_AWAY),
 * then a delivery address or a take-away store, and optionally a date and timeslot. Starting
 * choices come from UserPrefs.deliveryPreferences. init() builds a full state and then calls
 * onServiceSelected, which asks the repository for address availability or nearby stores and fills
 * the matching section when the callback returns. Most later handlers change one selection field
 * and copy the current state, so init() must run before them. onSave writes the choices back into
 * UserPrefs.deliveryPreferences. Two PrefsListeners pull in changes made on other screens and are
 * deactivated in onDestroy.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.randomUUID
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.storeSelection.KmmStoreSelectionViewModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.buildAddressesUIModels
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.buildServicesUIModels
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.buildTimeslotsUIModels
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.select
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toAddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toStoreUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.userAddress.addAddress.KmmChooseAddressFromMapViewModel
import gr.valdato.kmmsharedmodule.logic.onboarding.postalCode.KmmPostalCodeViewModel
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.EnumEq
import gr.valdato.kmmsharedmodule.utils.EnumEqType
import kotlinx.serialization.Serializable
import java.util.ArrayList

/**
 * Keeps the current selections in private fields and pushes them to the UI only through
 * updateState (state) and sendEvent (navigation and one-off actions); the repository default can
 * be replaced through the constructor.
 */
class KmmDeliveryOptionsViewModel(
    override val prefs: BaseViewModelPrefs? = ViewModelPrefs.deliveryOptionsPrefs,
    private var repository: KmmDeliveryOptionsRepository = KmmDeliveryOptionsRepository()

) : KmmBaseViewModel<BaseViewModelPrefs, KmmDeliveryOptionsState, KmmDeliveryOptionsFlow>(),
    KmmDeliveryOptionsIntents {

    /**
     * Holds a take-away shop picked on another screen; prefsListener below reads it from
     * ViewModelPrefs.deliveryOptionsPrefs.
     */
    @Serializable
    data class Prefs(
        var tempTakeAwayShop: ShopModel? = null
    ) : BaseViewModelPrefs {
        /**
         * Clearing sets the shared ViewModelPrefs slot to null rather than resetting this
         * instance's field.
         */
        override fun clear() {
            ViewModelPrefs.deliveryOptionsPrefs = null
        }
    }

    companion object {
        /**
         * Gates the date and timeslot fetch in onServiceSelected; with false, the availability
         * callback only updates the address section and validity.
         */
        private const val ENABLE_TIMESLOTS = false
    }

    /**
     * Has no initializer; the init block below assigns it before any other code reads it.
     */
    private var selectedService: ServiceUIModel
    /**
     * Null means no address is chosen; onSave then stores a null address and postal code unless
     * the user address list has a match.
     */
    private var selectedAddress: AddressUIModel? = null
    /**
     * Set from saved preferences, from the serving shop of the selected address, or from a
     * take-away store list result, so it can change even while the service is NORMAL or EXPRESS.
     */
    private var selectedStore: StoreUIModel? = null
    private var selectedDate: DateUIModel? = null
    private var selectedTimeslot: TimeslotUIModel? = null
    /**
     * Raw date and timeslot response kept by fetchDatesAndTimeslots so onDateSelected can rebuild
     * timeslots without a new request.
     */
    private var dateTimeslotsHelper: ArrayList<DateTimeslotsModel>? = null
    /**
     * Address list as returned by the availability check; the addresses getter combines it with
     * selectedAddress.
     */
    private var addressesHelper: ArrayList<AddressUIModel>? = null
    /**
     * Starts as an empty list, not null, so the first TAKE_AWAY state in init() passes an empty
     * store list.
     */
    private var stores: ArrayList<StoreUIModel>? = ArrayList()
    private var dates: ArrayList<DateUIModel>? = null
    private var timeslots: ArrayList<TimeslotUIModel>? = null

    /**
     * Rebuilt on every read, so each access reflects the current addressesHelper and
     * selectedAddress; callers that need one consistent list take a local copy first.
     */
    private val addresses: ArrayList<AddressUIModel>
        get() = buildAddressesUIModels(addressesHelper, selectedAddress)

    /**
     * Rebuilt on every read from selectedService alone.
     */
    private val services: ArrayList<ServiceUIModel>
        get() = buildServicesUIModels(selectedService)

    /**
     * Runs after the property initializers declared above it and before prefsListener and
     * userDeliveryPreferencesListener, which are declared below, are built.
     */
    init {
        // Falls back to NORMAL when there are no saved preferences or no saved service.
        selectedService = UserPrefs.deliveryPreferences?.selectedDeliveryService
            ?.toServiceUIModel() ?: RemoteConfig.DeliveryServiceType.NORMAL.toServiceUIModel()
        UserPrefs.deliveryPreferences
            ?.selectedDeliveryAddress
            ?.toAddressUIModel()
            .let {
                // The let is called without a safe call, so it also runs when there is no saved
                // address; the address is then built from the saved postal code, or from null when
                // that is missing too.
                selectedAddress = it ?: toAddressUIModel(UserPrefs.deliveryPreferences?.postalCode)
            }
        UserPrefs.deliveryPreferences
            ?.selectedTakeAwayStore
            ?.toStoreUIModel()
            .let {
                // Same plain let, so a missing saved store leaves selectedStore null.
                selectedStore = it
            }
    }

    /**
     * Reacts to changes under DELIVERY_OPTIONS_PREFS, which another screen such as store selection
     * can write.
     */
    private val prefsListener = PrefsListener<Prefs>(
        prefKey = ViewModelPrefs.DELIVERY_OPTIONS_PREFS,
    ) {
        // Does nothing when no temp shop is set.
        ViewModelPrefs.deliveryOptionsPrefs
            ?.tempTakeAwayShop
            ?.let { tempTakeAwayShop ->
                if (tempTakeAwayShop != UserPrefs.deliveryPreferences?.selectedTakeAwayStore) {
                    selectedStore = tempTakeAwayShop.toStoreUIModel()
                    onServiceSelected(selectedService)
                }
            }
    }

    /**
     * Reacts when the saved delivery preferences change elsewhere and resets all three selections
     * with the same fallbacks as the init block.
     */
    private val userDeliveryPreferencesListener = PrefsListener<DeliveryPreferencesModel>(
        prefKey = UserPrefs.DELIVERY_PREFERENCES,
    ) {
        selectedService = UserPrefs.deliveryPreferences?.selectedDeliveryService
            ?.toServiceUIModel() ?: RemoteConfig.DeliveryServiceType.NORMAL.toServiceUIModel()
        selectedAddress = UserPrefs.deliveryPreferences?.selectedDeliveryAddress?.toAddressUIModel() ?:
                toAddressUIModel(UserPrefs.deliveryPreferences?.postalCode)
        selectedStore = UserPrefs.deliveryPreferences?.selectedTakeAwayStore?.toStoreUIModel()
        // Rebuilds the whole state from scratch instead of copying it, then re-runs the service
        // flow through init().
        init()
    }

//region IMPLEMENTATIONS

    override fun init() {
        // Builds a fresh state for the current service so the later it?.copy updates have a
        // non-null state to work on. Delivery services enable addresses and disable stores;
        // take-away does the reverse. In both, dates and timeslots start loading and hidden.
        when (selectedService.type) {
            RemoteConfig.DeliveryServiceType.NORMAL,
            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                updateState {
                    KmmDeliveryOptionsState(
                        servicesSection = KmmDeliveryOptionsState.ServicesSection(
                            loading = false,
                            list = services,
                        ),
                        addressesSection = KmmDeliveryOptionsState.AddressesSection(
                            loading = true,
                            enabled = true,
                            list = addresses,
                        ),
                        storesSection = KmmDeliveryOptionsState.StoresSection(
                            enabled = false,
                        ),
                        datesAndTimeslotsSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection(
                            datesSubSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection.DatesSubSection(
                                loading = true,
                            ),
                            timeslotsSubSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection.TimeslotsSubSection(
                                loading = true,
                            ),
                            emptyState = KmmDeliveryOptionsState.DatesAndTimeslotsSection.EmptyState(
                                show = false,
                            ),
                            visible = false,
                        ),
                        shimmerVisible = false,
                    )
                }
            }
            // Take-away shows the cached stores list, which is empty on first use, while the
            // repository fetch runs.
            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> {
                updateState {
                    KmmDeliveryOptionsState(
                        servicesSection = KmmDeliveryOptionsState.ServicesSection(
                            loading = false,
                            list = services,
                        ),
                        addressesSection = KmmDeliveryOptionsState.AddressesSection(
                            enabled = false,
                        ),
                        storesSection = KmmDeliveryOptionsState.StoresSection(
                            loading = true,
                            enabled = true,
                            list = stores,
                        ),
                        datesAndTimeslotsSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection(
                            datesSubSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection.DatesSubSection(
                                loading = true,
                            ),
                            timeslotsSubSection = KmmDeliveryOptionsState.DatesAndTimeslotsSection.TimeslotsSubSection(
                                loading = true,
                            ),
                            emptyState = KmmDeliveryOptionsState.DatesAndTimeslotsSection.EmptyState(
                                show = false,
                            ),
                            visible = false,
                        ),
                        shimmerVisible = false,
                    )
                }
            }
        }
        // Starts the repository request for the chosen service; the state above is the loading
        // placeholder that it fills in.
        onServiceSelected(selectedService)
    }

    /**
     * Undoes onStoreOptionsClick by clearing the sheet's store and hiding it.
     */
    override fun onBottomSheetClose() {
        updateState {
            it?.copy(
                bottomSheetStoreUIModel = null,
                bottomSheetVisible = false,
            )
        }
    }

    /**
     * Builds the saved preferences from the current selections, stores them and closes the screen.
     * The loader is shown and hidden around synchronous work, so it stays visible only briefly.
     */
    override fun onSave() {
        showLoader(true)
        // Finds the saved user address with the same id as the selection; a selection that isn't
        // in the user's list (for example one built from a postal code) gives null here.
        val address = UserPrefs.user
            ?.userAddressList
            ?.find { item ->
                item.id == selectedAddress?.id
            }
        // Takes the postal code from the matched user address first, otherwise from the selected
        // UI address.
        val postalCode = address?.postalCode ?: selectedAddress?.address?.postalCode
        val type = selectedService.type
        // Delivery services save the shop that serves the address; take-away saves the chosen
        // store's shop.
        val shop = when (selectedService.type) {
            RemoteConfig.DeliveryServiceType.NORMAL,
            RemoteConfig.DeliveryServiceType.EXPRESS -> selectedAddress?.servingShop
            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> selectedStore?.shop
        }
        // For delivery, the address status is compared with SERVED, with STORE_UNAVAILABILITY as
        // the alternative, so both count as served under EQUAL; a null status matches neither.
        // Take-away always counts as served.
        val addressServed = when (selectedService.type) {
            RemoteConfig.DeliveryServiceType.NORMAL,
            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                EnumEq(
                    selectedAddress?.status,
                    AddressUIModel.Status.SERVED,
                    EnumEqType.EQUAL,
                ).matchesValueOr(AddressUIModel.Status.STORE_UNAVAILABILITY)
            }
            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> true
        }
        // Assigning the property can trigger userDeliveryPreferencesListener, which resets
        // selections and calls init() again.
        UserPrefs.deliveryPreferences = DeliveryPreferencesModel(
            address,
            postalCode,
            type,
            shop,
            shop,
            addressServed,
        )
        showLoader(false)
        sendEvent(KmmDeliveryOptionsFlow.CloseScreen)
    }

    /**
     * Two sentinel ids stand for action rows rather than real addresses; every other id is treated
     * as a real address choice.
     */
    override fun onAddressSelected(addressUIModel: AddressUIModel) {
        when (addressUIModel.id) {
            "ADDRESS_UI_MODEL_ADD_NEW_ID" -> {
                // Records where the map flow was opened from before navigating, so that screen
                // knows its starting point.
                ViewModelPrefs.Onboarding.chooseAddressFromMapPrefs = KmmChooseAddressFromMapViewModel.Prefs(
                    startingPoint = KmmChooseAddressFromMapViewModel.Prefs.StartingPoint.DELIVERY_OPTIONS,
                )
                sendEvent(KmmDeliveryOptionsFlow.GoToAddAddress)
            }
            "ADDRESS_UI_MODEL_CHANGE_POSTAL_ID" -> {
                // Same hand-off for the postal-code screen.
                ViewModelPrefs.Onboarding.postalCodePrefs = KmmPostalCodeViewModel.Prefs(
                    startingPoint = KmmPostalCodeViewModel.Prefs.StartingPoint.DELIVERY_OPTIONS,
                )
                sendEvent(KmmDeliveryOptionsFlow.GoToChangePostalCode)
            }
            else -> {
                // Tapping the already-selected address is ignored, so no redundant state is
                // emitted.
                if (addressUIModel.id == selectedAddress?.id) return
                selectedAddress = addressUIModel
                // The list is rebuilt through the addresses getter so it reflects the new
                // selection, and the dates section goes back to loading and hidden. No new
                // repository call is made here.
                updateState {
                    it?.copy(
                        addressesSection = it.addressesSection.copy(
                            list = addresses,
                        ),
                        datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                            datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                                loading = true,
                            ),
                            timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                                loading = true,
                            ),
                            emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                show = false,
                            ),
                            visible = false,
                        ),
                        refreshStates = randomUUID(),
                    )
                }
            }
        }
    }

    /**
     * Closes without saving; UserPrefs is left unchanged.
     */
    override fun onCloseScreen() {
        sendEvent(KmmDeliveryOptionsFlow.CloseScreen)
    }

    /**
     * Two state updates in a row: the first shows the chosen date with timeslots loading and the
     * screen invalid, and the second shows the rebuilt timeslots and marks it valid again.
     */
    override fun onDateSelected(dateUIModel: DateUIModel) {
        selectedDate = dateUIModel
        // Does nothing while dates is still null, before any fetch has completed.
        dates?.select(dateUIModel)
        updateState {
            it?.copy(
                datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                    datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                        loading = false,
                        list = dates,
                    ),
                    timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                        loading = true,
                    ),
                    visible = true,
                ),
                valid = false,
                refreshStates = randomUUID(),
            )
        }
        // Built locally from the cached response, keeping any earlier timeslot choice as input, so
        // no network request is needed.
        timeslots = dateTimeslotsHelper.buildTimeslotsUIModels(selectedDate, selectedTimeslot)
        updateState {
            it?.copy(
                datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                    timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                        loading = false,
                        list = timeslots,
                    ),
                    visible = true,
                ),
                valid = true,
                refreshStates = randomUUID(),
            )
        }
    }

    /**
     * Deactivating the listeners stops pref changes from touching this view model once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefsListener.deactivate()
        userDeliveryPreferencesListener.deactivate()
    }

    /**
     * Called from init(), from prefsListener and by the UI. It resets the sections for the chosen
     * service and starts the matching repository request.
     */
    override fun onServiceSelected(serviceUIModel: ServiceUIModel) {
        // Cancels any availability check still running from an earlier selection and clears the
        // handle before starting a new one.
        repository.checkDeliveryAvailabilityForAddressesOperation
            ?.cancel()
        repository.checkDeliveryAvailabilityForAddressesOperation = null
        selectedService = serviceUIModel
        // The fresh refreshStates value makes each copied state unequal to the previous one even
        // when the other fields match.
        updateState {
            it?.copy(
                servicesSection = it.servicesSection.copy(
                    list = services,
                ),
                refreshStates = randomUUID(),
            )
        }
        // it?.copy leaves the state null when none exists yet, which is why init() builds the full
        // state before calling here.
        when (selectedService.type) {
            RemoteConfig.DeliveryServiceType.NORMAL,
            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                updateState {
                    it?.copy(
                        addressesSection = it.addressesSection.copy(
                            loading = true,
                            enabled = true,
                            list = addresses,
                        ),
                        storesSection = it.storesSection.copy(
                            loading = false,
                            enabled = false,
                        ),
                        datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                            datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                                loading = true,
                            ),
                            timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                                loading = true,
                            ),
                            emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                show = false,
                            ),
                            visible = false,
                        ),
                        shimmerVisible = false,
                    )
                }
                // Sends the current addresses for the chosen service type; the callback replaces
                // addressesHelper with the checked list.
                repository.checkDeliveryAvailabilityForAddresses(
                    addresses = addresses,
                    serviceType = selectedService.type,
                ) { updatedAddresses ->
                    addressesHelper = updatedAddresses
                    // A single snapshot of the getter, so the selection lookup and the emitted
                    // list come from the same list.
                    val addresses = this.addresses
                    // The selection now comes from the checked list and becomes null if no entry
                    // is flagged as selected.
                    selectedAddress = addresses.find { it.isSelected }
                    // For delivery, the store is derived from the serving shop of the address, so
                    // onSave and any timeslot fetch use that shop.
                    selectedStore = selectedAddress?.servingShop?.toStoreUIModel()
                    // A null address or a null isSelectable both give false, which also makes the
                    // screen invalid.
                    val servableAddress = selectedAddress?.isSelectable == true
                    if (ENABLE_TIMESLOTS) {
                        updateState {
                            it?.copy(
                                addressesSection = it.addressesSection.copy(
                                    loading = false,
                                    enabled = true,
                                    list = addresses,
                                ),
                                datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                                    emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                        show = !servableAddress,
                                    ),
                                    visible = servableAddress,
                                ),
                                valid = servableAddress,
                            )
                        }
                        // Dates and timeslots are fetched only for a servable address; otherwise
                        // the empty state stays shown.
                        if (servableAddress) fetchDatesAndTimeslots()
                    } else {
                        updateState {
                            it?.copy(
                                addressesSection = it.addressesSection.copy(
                                    loading = false,
                                    enabled = true,
                                    list = addresses,
                                ),
                                valid = servableAddress,
                            )
                        }
                    }
                }
            }
            // Disables addresses and shows the cached stores while nearby stores are loaded.
            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> {
                updateState {
                    it?.copy(
                        addressesSection = it.addressesSection.copy(
                            loading = false,
                            enabled = false,
                        ),
                        storesSection = it.storesSection.copy(
                            loading = true,
                            enabled = true,
                            list = stores,
                        ),
                        datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                            datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                                loading = true,
                            ),
                            timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                                loading = true,
                            ),
                            emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                show = false,
                            ),
                            visible = false,
                        ),
                        shimmerVisible = false,
                    )
                }
                // The repository receives both the address and the current store so it can mark a
                // selected one in its result.
                repository.fetchNearestStoresForTakeAway(
                    selectedAddress = selectedAddress,
                    selectedStore = selectedStore,
                    completionBlock = { nearestStores ->
                        stores = nearestStores
                        selectedStore = nearestStores?.find { it.isSelected }
                        updateState {
                            // The store list is shown first and validity is set in a second
                            // update, so the screen becomes valid even when no store ends up
                            // selected.
                            it?.copy(
                                storesSection = it.storesSection.copy(
                                    loading = false,
                                    enabled = true,
                                    list = stores,
                                ),
                            )
                        }
                        updateState {
                            it?.copy(
                                valid = true,
                            )
                        }
                    },
                    errorBlock = ::showError,
                )
            }
        }
    }

    /**
     * Handles the bottom-sheet actions for a store; option ids other than the two listed are
     * ignored.
     */
    override fun onStoreOptionSelection(
        storeUIModel: StoreUIModel,
        option: StoreUIModel.Option,
    ) {
        when (option.id) {
            "STORE_UI_MODEL_CALL_STORE_OPTION_ID" -> {
                // The phone may be null when the store has no shop; the event carries it
                // unchanged.
                sendEvent(KmmDeliveryOptionsFlow.CallStore(storeUIModel.shop?.phone))
            }
            "STORE_UI_MODEL_NAVIGATE_TO_STORE_OPTION_ID" -> {
                sendEvent(
                    KmmDeliveryOptionsFlow.NavigateToStore(
                        storeName = storeUIModel.shop?.name,
                        latitude = storeUIModel.shop?.address?.latitude,
                        longitude = storeUIModel.shop?.address?.longitude,
                    ),
                )
            }
        }
    }

    /**
     * Opens the options sheet for one store; onBottomSheetClose hides it again.
     */
    override fun onStoreOptionsClick(storeUIModel: StoreUIModel) {
        updateState {
            it?.copy(
                bottomSheetStoreUIModel = storeUIModel,
                bottomSheetVisible = true,
            )
        }
    }

    /**
     * The show-all sentinel opens the full store-selection screen and is never stored as a
     * selection.
     */
    override fun onStoreSelected(storeUIModel: StoreUIModel) {
        if (storeUIModel.id == "STORE_UI_MODEL_SHOW_ALL_ID") {
            // The analytics call is skipped when no firebase instance is set.
            KmmCommunication.firebase?.sendEvent("STORE_LIST_VIEW_VISIT")
            // Hands the current address to the store-selection screen through shared prefs.
            ViewModelPrefs.storeSelectionPrefs = KmmStoreSelectionViewModel.Prefs(
                selectedAddress = selectedAddress,
            )
            sendEvent(KmmDeliveryOptionsFlow.GoToStoreSelection)
        } else {
            // Re-selecting the current store is ignored.
            if (storeUIModel.id == selectedStore?.id) return
            selectedStore = storeUIModel
            // Emits the existing list first, then swaps in the repository's updated list when the
            // callback arrives.
            updateState {
                it?.copy(
                    storesSection = it.storesSection.copy(
                        list = stores,
                    ),
                    datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                        datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                            loading = true,
                        ),
                        timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                            loading = true,
                        ),
                        emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                            show = false,
                        ),
                        visible = false,
                    ),
                    refreshStates = randomUUID(),
                )
            }
            // With returnAll false the repository updates the current list around the new
            // selection instead of returning every store.
            repository.updateNearestStoresForTakeAway(
                selectedAddress = selectedAddress,
                stores = stores,
                selectedStore = selectedStore,
                returnAll = false,
                completionBlock = { updatedStores ->
                    stores = updatedStores
                    updateState {
                        it?.copy(
                            storesSection = it.storesSection.copy(
                                list = stores,
                            ),
                            refreshStates = randomUUID(),
                        )
                    }
                },
                errorBlock = ::showError,
            )
        }
    }

    /**
     * Marks the chosen timeslot and shows the updated list; any timeslot choice makes the screen
     * valid.
     */
    override fun onTimeslotSelected(timeslotUIModel: TimeslotUIModel) {
        selectedTimeslot = timeslotUIModel
        timeslots?.select(timeslotUIModel)
        updateState {
            it?.copy(
                datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                    timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                        loading = false,
                        list = timeslots,
                    ),
                    visible = true,
                ),
                valid = true,
                refreshStates = randomUUID(),
            )
        }
    }

//endregion

//region HELPERS

    // EQUAL: check is the value or the alternative; NOT_EQUAL: check is neither of them.
    private fun EnumEq<*>.matchesValueOr(alternative: Any?): Boolean =
        when (type) {
            // Under EQUAL, for example, a check equal to the alternative gives true even when it
            // differs from value.
            EnumEqType.EQUAL -> check == value || check == alternative
            EnumEqType.NOT_EQUAL -> check != value && check != alternative
        }

    /**
     * Marks both sub-sections as loading and visible, then asks the repository for dates and
     * timeslots with the current selections.
     */
    private fun fetchDatesAndTimeslots() {
        updateState {
            it?.copy(
                datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                    datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                        loading = true,
                    ),
                    timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                        loading = true,
                    ),
                    visible = true,
                ),
            )
        }
        // The completion block caches the raw response for onDateSelected and takes the selected
        // date and timeslot from the flags in the returned lists.
        repository.fetchTimeslots(
            selectedService = selectedService,
            selectedStore = selectedStore,
            selectedDate = selectedDate,
            selectedTimeslot = selectedTimeslot,
            completionBlock = { response, dates, timeslots ->
                this.dateTimeslotsHelper = response
                this.dates = dates
                selectedDate = dates?.find { it.isSelected }
                this.timeslots = timeslots
                selectedTimeslot = timeslots?.find { it.isSelected }
                val resultFlagHelper = !dates.isNullOrEmpty() && !timeslots.isNullOrEmpty()
                val emptyStateVisible = EnumEq(
                    selectedService.type,
                    RemoteConfig.DeliveryServiceType.NORMAL,
                    EnumEqType.EQUAL,
                ).matchesValueOr(RemoteConfig.DeliveryServiceType.EXPRESS) && !resultFlagHelper
                updateState {
                    // Visible only when both lists have items and no empty state is shown;
                    // validity is set to true in every case.
                    it?.copy(
                        datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                            datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                                list = this@KmmDeliveryOptionsViewModel.dates,
                                loading = false,
                            ),
                            timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                                list = this@KmmDeliveryOptionsViewModel.timeslots,
                                loading = false,
                            ),
                            emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                show = emptyStateVisible,
                            ),
                            visible = resultFlagHelper && !emptyStateVisible,
                        ),
                        valid = true,
                        refreshStates = randomUUID(),
                    )
                }
            },
            errorBlock = {
                val errorStateVisible = EnumEq(
                    selectedService.type,
                    RemoteConfig.DeliveryServiceType.NORMAL,
                    EnumEqType.EQUAL,
                ).matchesValueOr(RemoteConfig.DeliveryServiceType.EXPRESS)
                updateState {
                    // On error, loading stops. For a delivery service the section and the empty
                    // state are both shown; otherwise both are hidden.
                    it?.copy(
                        datesAndTimeslotsSection = it.datesAndTimeslotsSection.copy(
                            datesSubSection = it.datesAndTimeslotsSection.datesSubSection.copy(
                                loading = false,
                            ),
                            timeslotsSubSection = it.datesAndTimeslotsSection.timeslotsSubSection.copy(
                                loading = false,
                            ),
                            emptyState = it.datesAndTimeslotsSection.emptyState.copy(
                                show = errorStateVisible,
                            ),
                            visible = errorStateVisible,
                        ),
                    )
                }
            }
        )
    }

//endregion
}
