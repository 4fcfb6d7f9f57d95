/*
 * Builds delivery-option data: it checks which addresses are served, orders stores by distance
 * from an address, and loads dates and timeslots for a store. Each entry point either launches its
 * own coroutine or calls performRequest from KmmBaseRepository, and reports back through
 * completion and error callbacks. The coroutines launched here switch to Dispatchers.Main before
 * calling back. Store lists pass through updateNearestStoresForTakeAway, which uses the address's
 * coordinates or first resolves them from its postal code. buildNearestShopsForTakeAway then sorts
 * and trims the list. Address checks run one postal code at a time, and each response starts the
 * next request.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.DateTimeslotsModel
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.DateUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.StoreUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.TimeslotUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.buildDatesUIModels
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.buildTimeslotsUIModels
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.createShowAllStoresUIModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils.toStoreUIModel
import gr.valdato.kmmsharedmodule.utils.distanceFromLocationInKm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.communication.domainResponses.ShopResponse

/**
 * Every launch in this class runs on coroutineContext, which defaults to Dispatchers.Default, and
 * every request goes through api.
 */
class KmmDeliveryOptionsRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.Default,
    private val api: IKmmApiServices = KmmApiServicesImpl(),
): KmmBaseRepository() {
    /**
     * Holds the job from the latest call to checkDeliveryAvailabilityForAddresses; each call
     * overwrites it.
     */
    var checkDeliveryAvailabilityForAddressesOperation: Job? = null

    /**
     * Returns the stores ordered by distance from addressLatLng. With returnAll it returns all of
     * them, with no selection flags set. Otherwise it returns at most three, keeps the user's
     * selected store visible and marks exactly one entry as selected.
     */
    private fun buildNearestShopsForTakeAway(addressLatLng: Pair<Double, Double>, stores: ArrayList<StoreUIModel>, selectedStore: StoreUIModel?, returnAll: Boolean) : ArrayList<StoreUIModel> {
        var resultList: ArrayList<StoreUIModel> = ArrayList()
        val distanceUnitText = getString(MR.strings.km_short)

        // sortedBy leaves stores in its own order and returns a new list. While sorting, the
        // selector also writes each store's distance text: the prettified number followed by the
        // short km string.
        val filteredList = stores.sortedBy {
            it.latLng.distanceFromLocationInKm(
                addressLatLng.second,
                addressLatLng.first
            ).also { distance ->
                it.distance = "${prettifyPrice(distance)} $distanceUnitText"
            }
        }
        if (returnAll) {
            resultList = ArrayList(filteredList)
        }
        else {
            // The short list holds the nearest three, or every store when there are fewer than
            // three.
            if (filteredList.size >= 3) {
                resultList = ArrayList(filteredList.take(3))
            } else {
                resultList = ArrayList(filteredList)
            }
            if (selectedStore != null) {
                // This branch covers a selected store that is already among the nearest entries,
                // so only the flags change.
                if (resultList.any { it.id == selectedStore.id }) {
                    resultList.forEach { it.isSelected = it.id == selectedStore.id }
                } else {
                    // Example: five stores, and the selected one is fourth nearest. The list
                    // [1,2,3] becomes [1,2,4] with store 4 marked as selected.
                    filteredList.firstOrNull { it.id == selectedStore.id }?.let { store ->
                        // diagrafoyme to teleftaio store tis listas kai valame tin epelegemeni oste
                        // na paremini stin epilogi tou xristi
                        resultList.removeAt(resultList.lastIndex)
                        resultList.add(store)
                        resultList.forEach { it.isSelected = it.id == selectedStore.id }
                    } ?: run {
                        resultList.firstOrNull()?.isSelected = true
                    }
                }
            } else {
                resultList.firstOrNull()?.isSelected = true
            }
            // The show-all entry is added only when stores were left out, so exactly three stores
            // produce no extra entry.
            if (filteredList.size > 3) {
                resultList.add(createShowAllStoresUIModel())
            }
        }
        return resultList
    }

    /**
     * Reports through completionBlock whether postalCode is served, with a status text and the
     * first shop returned. A failed request is also reported as NOT_SERVED, so callers always get
     * an answer.
     */
    private fun checkAvailabilityForPostalCode(postalCode: String, serviceType: RemoteConfig.DeliveryServiceType, completionBlock: suspend (status: AddressUIModel.Status, statusInfo: String, serverShop: ShopModel?) -> Unit) {
        performRequest(
            { it: ShopResponse ->
                val deliverable = !it.shops.isNullOrEmpty()
                val shop = it.shops?.firstOrNull()
                val status = if (deliverable) AddressUIModel.Status.SERVED else AddressUIModel.Status.NOT_SERVED
                val statusInfo = when (status) {
                    AddressUIModel.Status.SERVED -> getString(MR.strings.delivery_options_address_info_served)
                    AddressUIModel.Status.NOT_SERVED -> getString(MR.strings.delivery_options_address_info_not_served)
                    // status can only be SERVED or NOT_SERVED here; this branch keeps the when
                    // exhaustive.
                    AddressUIModel.Status.STORE_UNAVAILABILITY -> getString(MR.strings.delivery_options_address_info_store_unavailability)
                }
                completionBlock(status, statusInfo, shop)
            },
            {
                // The error is reported as NOT_SERVED with no shop rather than passed on. This
                // lets the sequential check in checkDeliveryAvailabilityForAddresses continue.
                completionBlock(AddressUIModel.Status.NOT_SERVED, getString(MR.strings.delivery_options_address_info_not_served), null)
            }
        ) {
            // The first flag is true only for NORMAL and the third only for EXPRESS. The second
            // flag is always false, and the postal code is passed through.
            api.shopsApiServices().getShops(serviceType == RemoteConfig.DeliveryServiceType.NORMAL, false, serviceType == RemoteConfig.DeliveryServiceType.EXPRESS, postalCode)
        }
    }

    /**
     * Resolves coordinates for a postal code on coroutineContext and delivers the result or the
     * error on the main dispatcher.
     */
    private fun getLatLngForPostalCode(
        postalCode: String?,
        completionBlock: (Pair<Double, Double>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        val mainScope = MainScope()
        mainScope.launch(coroutineContext) {
            val getLatLngForPostalCodeResponse = runCatching { api.shopsApiServices().getLatLngForPostalCode(postalCode) }
            getLatLngForPostalCodeResponse
                .onSuccess { response ->
                    val currentCoordinates = Pair(response.getLatLng()?.first?.toDouble() ?: 0.0, response.getLatLng()?.second?.toDouble() ?: 0.0)
                    // A missing latitude or longitude in the response falls back to 0.0 rather
                    // than reporting an error.
                    withContext(Dispatchers.Main) { completionBlock(currentCoordinates) }
                }
                .onFailure {
                    withContext(Dispatchers.Main) { errorBlock(KmmErrorWrapperModel(it)) }
                }
        }
    }

    /**
     * Checks each distinct postal code in addresses in sequence. It returns a new list in which
     * every address sharing a checked code carries that code's status, info text and serving shop.
     */
    internal fun checkDeliveryAvailabilityForAddresses(addresses: ArrayList<AddressUIModel>, serviceType: RemoteConfig.DeliveryServiceType, completionBlock: (addresses: ArrayList<AddressUIModel>) -> Unit) {
        checkDeliveryAvailabilityForAddressesOperation = MainScope().launch(coroutineContext) {
            var updatedAddresses = addresses
            val uniqueAddresses = ArrayList<AddressUIModel>()
            // Only the first address for each postal code, null included, is kept. Null codes are
            // then dropped, so duplicates never trigger a second request.
            val seen = hashSetOf<String?>()
            addresses.forEach {
                if (seen.add(it.address?.postalCode)) {
                    uniqueAddresses.add(it)
                }
            }
            val postalCodes = ArrayList<String>()
            uniqueAddresses.forEach { it.address?.postalCode?.let { pc -> postalCodes.add(pc) } }
            var index = 0
            // This holds the last valid index. Example: with codes [A, B] it is 1, so the handler
            // for A moves index to 1, and the handler for B calls completionBlock.
            val postalCodesCount = postalCodes.count() - 1
            // The closure and the handler refer to each other, so this variable is declared before
            // either is assigned.
            lateinit var checkAvailability: () -> Unit
            // Postal codes are checked one after another; each response triggers the next check
            val responseHandler: suspend (AddressUIModel.Status, String, ShopModel?) -> Unit = { status, statusInfo, shop ->
                    val currentPostalCode = postalCodes[index]
                    val researchedAddresses =
                        updatedAddresses.map {
                            // copy makes new address objects instead of changing the caller's
                            // list. Every address with the same code receives the result.
                            if (it.address?.postalCode == currentPostalCode) {
                                it.copy(status = status, info = statusInfo).apply {
                                    servingShop = shop
                                }
                            }
                            else it
                        }
                    updatedAddresses = ArrayList(researchedAddresses)

                    withContext(Dispatchers.Main) {
                        // index is read and advanced only inside these callbacks, so the requests
                        // never overlap.
                        if (index < postalCodesCount) {
                            index++
                            checkAvailability()
                        }
                        else {
                            completionBlock(updatedAddresses)
                        }
                    }
                }

            // If there are no postal codes, getOrNull returns null and no request is sent. In that
            // case completionBlock is not called.
            checkAvailability = {
                val currentPostalCode = postalCodes.getOrNull(index)
                currentPostalCode?.let {
                    checkAvailabilityForPostalCode(it, serviceType, responseHandler)
                }
            }
            checkAvailability()
        }
        checkDeliveryAvailabilityForAddressesOperation?.start()
    }

    /**
     * Fetches stores with only the second getShops flag set, converts them to UI models and
     * returns the nearest three, keeping selectedStore visible.
     */
    internal fun fetchNearestStoresForTakeAway(selectedAddress: AddressUIModel?, selectedStore: StoreUIModel?, completionBlock: (ArrayList<StoreUIModel>) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        performRequest(
            { it: ShopResponse ->
                val storeList = it.shops?.map { store -> store.toStoreUIModel() }?.let { e -> ArrayList(e) }
                updateNearestStoresForTakeAway(
                    selectedAddress,
                    storeList,
                    selectedStore,
                    returnAll = false,
                    completionBlock,
                    errorBlock
                )
            },
            errorBlock
        ) { api.shopsApiServices().getShops(false, true, false, null) }
    }

    /**
     * When selectedStore is null, errorBlock is called at once with an empty error wrapper and no
     * request is sent.
     */
    internal fun fetchTimeslots(selectedService: ServiceUIModel, selectedStore: StoreUIModel?, selectedDate: DateUIModel?, selectedTimeslot: TimeslotUIModel?, completionBlock: (dateTimeslots: ArrayList<DateTimeslotsModel>, dates: ArrayList<DateUIModel>?, timeslots: ArrayList<TimeslotUIModel>?) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        selectedStore?.let { shop ->
            val mainScope = MainScope()
            mainScope.launch(coroutineContext) {
                val getTimeslotsResponse = runCatching { api.shopsApiServices().getTimeslotsV3(shop.id, selectedService.type) }
                getTimeslotsResponse
                    .onSuccess { dateTimeslots ->
                        val finalSelectedDate = selectedDate
                        val dates = dateTimeslots.buildDatesUIModels(finalSelectedDate)
                        // When the caller gave no date, the timeslots follow the date that
                        // buildDatesUIModels marked as selected.
                        val finalReservation = selectedDate ?: dates?.firstOrNull { d -> d.isSelected }
                        val timeslots = dateTimeslots.buildTimeslotsUIModels(finalReservation, selectedTimeslot)
                        withContext(Dispatchers.Main) {
                            completionBlock(dateTimeslots, dates, timeslots)
                        }
                    }
                    .onFailure {
                        withContext(Dispatchers.Main) {
                            errorBlock(KmmErrorWrapperModel(it))
                        }
                    }
            }
        } ?: run {
            errorBlock(KmmErrorWrapperModel())
        }
    }

    /**
     * Returns every store sorted by distance, with no selection applied. The first and third
     * getShops flags are turned off when onlyTakeAway is true.
     */
    internal fun getAllStores(selectedAddress: AddressUIModel?, onlyTakeAway: Boolean, completionBlock: (ArrayList<StoreUIModel>) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        performRequest(
            { it: ShopResponse ->
                val storeList = it.shops?.map { store -> store.toStoreUIModel() }?.let { e -> ArrayList(e) }
                updateNearestStoresForTakeAway(
                    selectedAddress,
                    storeList,
                    selectedStore = null,
                    returnAll = true,
                    completionBlock,
                    errorBlock
                )
            },
            errorBlock
        ) { api.shopsApiServices().getShops(!onlyTakeAway, true, !onlyTakeAway, null) }
    }

    /**
     * A null or empty store list goes straight to errorBlock. Otherwise the address's coordinates
     * are used if present.
     */
    internal fun updateNearestStoresForTakeAway(selectedAddress: AddressUIModel?, stores: ArrayList<StoreUIModel>?, selectedStore: StoreUIModel?, returnAll: Boolean, completionBlock: (ArrayList<StoreUIModel>) -> Unit, errorBlock: (KmmErrorWrapperModel) -> Unit) {
        if (stores.isNullOrEmpty()) {
            errorBlock(KmmErrorWrapperModel())
        }
        else {
            val latLng = selectedAddress?.latLng
            val postalCode = selectedAddress?.address?.postalCode
            latLng?.let {
                completionBlock(buildNearestShopsForTakeAway(latLng, stores, selectedStore, returnAll))
            }?: run {
                // Without stored coordinates, they are looked up from the postal code. A failed
                // lookup reaches errorBlock instead of completionBlock.
                getLatLngForPostalCode(postalCode, { completionBlock(buildNearestShopsForTakeAway(it, stores, selectedStore, returnAll)) }, errorBlock)
            }
        }
    }
}
