/*
 * Builds the delivery-time texts and availability checks for the delivery-options screens by
 * calling the shops and order APIs and storing some results in UserPrefs and SessionPrefs.
 * getTimeSlotsTexts picks a path by the stored service type. Each path reads a postal code or
 * take-away store from UserPrefs, requests timeslots, takes the first available slot and formats
 * it through prettifyTimeslots. fetchAddressesAvailability sends one request per saved address and
 * gathers the results through the shared numberOfChecked counter. Every request goes through
 * performRequest with a success callback and an error callback.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences

import kotlin.io.encoding.Base64
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.DeliveryServiceType
import gr.valdato.kmmsharedmodule.communication.domainResponses.GetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.ShopResponse
import gr.valdato.kmmsharedmodule.enums.WeekDay
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.prefs.SessionPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.utils.buildNearestTimeslotText
import gr.valdato.kmmsharedmodule.utils.isAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.communication.domainResponses.GetLimitationsResponse

/**
 * Both constructor arguments have defaults, so tests or callers can pass another coroutine context
 * or API implementation.
 */
class KmmDeliveryServicesRepository(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Counts the addresses answered in the current fetchAddressesAvailability run; that method
     * resets it before sending requests, so results only add up correctly while one run is in
     * flight.
     */
    private var numberOfChecked = 0

    // ------- Texts
    private fun getExpressTexts(
        completionBlock: (WeekDay?, String?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // The selected delivery address's postal code wins; the preference-level postal code is
        // the fallback, and null is sent when both are missing.
        val postal = UserPrefs.deliveryPreferences?.selectedDeliveryAddress?.postalCode
            ?: UserPrefs.deliveryPreferences?.postalCode

        getExpressTimeSlots(
            postal,
            { response ->
                val deliveryAvailable =
                    (response.extraInfo?.deliversPostalCode == true)
                // Delivery counts as available only when deliversPostalCode is exactly true; false
                // or a missing extraInfo completes with (null, null) and formats nothing.
                if (deliveryAvailable) {
                    // Null entries and slots not flagged available are skipped; if none qualify, a
                    // pair of nulls goes to prettifyTimeslots.
                    val nearestTimeslot =
                        response.timeslots?.firstOrNull { it?.isAvailable == true }

                    prettifyTimeslots(
                        Pair(
                            nearestTimeslot?.timeSlotStart,
                            nearestTimeslot?.timeSlotEnd
                        )
                    )
                        .let { (prettyDay, prettyTime) ->
                            completionBlock.invoke(prettyDay, prettyTime)
                        }

                } else
                    completionBlock.invoke(null, null)

            },
            errorBlock
        )
    }

    private fun getNormalTexts(
        completionBlock: (WeekDay?, String?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        val postal = UserPrefs.deliveryPreferences?.selectedDeliveryAddress?.postalCode
            ?: UserPrefs.deliveryPreferences?.postalCode

        // The completed shop is written back into the preferences; because copy is reached by a
        // safe call, nothing is stored when no preferences exist yet.
        getCompleteNormalShop(postal, { shopResponse ->
            // Cache the fetched shop
            UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(
                selectedShop = shopResponse
            )

            // The first slot with isAvailable set is the nearest one, since the list is scanned in
            // the order the response returns it.
            val nearestTimeslot =
                shopResponse?.timeSlots?.firstOrNull { it.isAvailable }

            prettifyTimeslots(
                Pair(
                    nearestTimeslot?.timeSlotStart,
                    nearestTimeslot?.timeSlotEnd
                )
            )
                .let { (prettyDay, prettyTime) ->
                    completionBlock.invoke(prettyDay, prettyTime)
                }

        }, errorBlock)
    }

    private fun getTakeAwayStrings(
        completionBlock: (WeekDay?, String?, String?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Without a selected take-away store no request is made and the callback gets three nulls,
        // which getTimeSlotsTexts turns into empty time and the service name.
        if (UserPrefs.deliveryPreferences?.selectedTakeAwayStore != null) {
            getTakeAwayTimeSlots(
                UserPrefs.deliveryPreferences?.selectedTakeAwayStore?.shopId,
                { response ->
                    val nearestTimeslot =
                        response.timeslots?.firstOrNull { it?.isAvailable == true }

                    prettifyTimeslots(
                        Pair(
                            nearestTimeslot?.timeSlotStart,
                            nearestTimeslot?.timeSlotEnd
                        )
                    )
                        .let { (prettyDay, prettyTime) ->
                            val takeAwayStoreName =
                                UserPrefs.deliveryPreferences?.selectedTakeAwayStore?.name ?: ""
                            // A missing store name becomes an empty string here, so the
                            // service-name fallback in getTimeSlotsTexts is not used for it.
                            completionBlock.invoke(prettyDay, prettyTime, takeAwayStoreName)
                        }
                },
                errorBlock
            )
        } else
            completionBlock.invoke(null, null, null)
    }

    /**
     * buildNearestTimeslotText does the formatting. A null result or a null text becomes an empty
     * time string, while the day can stay null, e.g. (null, null) in gives (null, "") when the
     * helper returns null.
     */
    private fun prettifyTimeslots(timeslot: Pair<Long?, Long?>): Pair<WeekDay?, String> {
        buildNearestTimeslotText(timeslot).let { pair ->
            return Pair(pair?.first, pair?.second ?: "")
        }
    }

    /**
     * Listens and waits until all available addresses have been checked,
     * in order to return back a full map of their index and their availability
     */
    private fun updateAddressesAvailability(
        currentIndex: Int,
        isAvailable: Boolean,
        resultMap: MutableMap<Int, Boolean>,
        completionAction: ((Map<Int, Boolean>) -> Unit)
    ) {
        // Results are keyed by address index, so answers can arrive in any order and still map to
        // the right address.
        resultMap[currentIndex] = isAvailable
        // Completion fires once the count equals the address list size. With 3 addresses it fires
        // on the third callback, success or error. With an empty list no request is made and the
        // action is never called.
        numberOfChecked++

        if (numberOfChecked == UserPrefs.user?.userAddressList?.size) {
            completionAction.invoke(resultMap)
        }
    }

    /**
     * Checks whether the user's saved addresses are delivered from the given service,
     * and returns back a map containing their index in selected as key, with their boolean
     * value of their availability for delivery
     */
    fun fetchAddressesAvailability(
        selectedService: DeliveryServiceType?,
        completionAction: ((Map<Int, Boolean>) -> Unit)
    ) {
        val availabilityMap = mutableMapOf<Int, Boolean>()
        // Reset before any request is sent so the count starts at zero for this run.
        numberOfChecked = 0

        when (selectedService) {
            DeliveryServiceType.NORMAL -> {
                // A normal-service address is available when the completed shop passes
                // isAvailable(); an error counts as unavailable so the counter still reaches the
                // total.
                UserPrefs.user?.userAddressList?.forEachIndexed { index, address ->
                    getCompleteNormalShop(
                        address.postalCode,
                        { shopsResponse ->
                            updateAddressesAvailability(
                                index,
                                shopsResponse.isAvailable(),
                                availabilityMap,
                                completionAction
                            )

                        },
                        { error ->
                            updateAddressesAvailability(
                                index,
                                false,
                                availabilityMap,
                                completionAction
                            )

                        }
                    )
                }
            }

            DeliveryServiceType.EXPRESS -> {
                // An express address is available when the express shop list has a first entry;
                // errors count as unavailable.
                UserPrefs.user?.userAddressList?.forEachIndexed { index, address ->
                    getExpressShop(
                        address.postalCode,
                        { shopsResponse ->
                            updateAddressesAvailability(
                                index,
                                shopsResponse.shops?.getOrNull(0) != null,
                                availabilityMap,
                                completionAction
                            )

                        },
                        { error ->
                            updateAddressesAvailability(
                                index,
                                false,
                                availabilityMap,
                                completionAction
                            )

                        }
                    )
                }
            }

            // Any other service completes right away with an empty map
            else -> completionAction.invoke(availabilityMap)
        }
    }


    private fun getNormalShop(
        postalCode: String?,
        completionBlock: (ShopResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            // This flag is passed positionally as the first getShops argument, the one the express
            // call names easy.
            val timeslots = true
            api.shopsApiServices()
                .getShops(timeslots, takeAway = null, express = null, postalCode)
        }
    }

    fun getCompleteNormalShop(
        postalCode: String?,
        completionBlock: (ShopModel?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Two requests run in sequence: the shop list, then getShopByPostal for the same code. The
        // second response's first timeSlots replaces those on the first shop in place. A missing
        // first shop completes with null, and a failure in either request goes to errorBlock.
        getNormalShop(
            postalCode,
            { shopsResponse ->
                // Get the first shop from the list
                val firstShop = shopsResponse.shops?.getOrNull(0)

                // Take the time slots from getShopByPostal
                getShopByPostal(
                    postalCode,
                    { singleShopResponse ->
                        firstShop?.timeSlots = singleShopResponse.shops?.getOrNull(0)?.timeSlots

                        completionBlock.invoke(firstShop)
                    },
                    errorBlock
                )
            },
            errorBlock
        )
    }

    fun getExpressShop(
        postalCode: String?,
        completionBlock: (ShopResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        // Only the express flag is set, so the response lists shops serving this postal code by
        // express.
        return performRequest(completionBlock, errorBlock) {
            api.shopsApiServices()
                .getShops(easy = null, takeAway = null, express = true, postalCode)
        }
    }

    fun getExpressTimeSlots(
        postalCode: String?,
        completionBlock: (GetTimeslotsResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        // Express timeslots are looked up by postal code with no shop id; getTakeAwayTimeSlots
        // does the reverse.
        return performRequest(completionBlock, errorBlock) {
            api.shopsApiServices()
                .getTimeslotsShop(
                    null,
                    postalCode,
                    DeliveryServiceType.EXPRESS.serviceType
                )
        }
    }

    fun getTakeAwayTimeSlots(
        shopId: String?,
        completionBlock: (GetTimeslotsResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            api.shopsApiServices()
                .getTimeslotsShop(
                    shopId,
                    null,
                    DeliveryServiceType.TAKE_AWAY.serviceType
                )
        }
    }

    /**
     * A null postal code is sent as null; otherwise the Base64 text of its UTF-8 bytes is sent.
     */
    fun getShopByPostal(
        postalCode: String?,
        completionBlock: (ShopResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ): Job {
        return performRequest(completionBlock, errorBlock) {
            // The postal code is sent encoded from its UTF-8 bytes
            api.shopsApiServices()
                .getShopsByPostalCode(postalCode?.encodeToByteArray()?.let { Base64.encode(it) })
        }
    }

    // -------- Limitations
    fun getLimitations() {
        // Runs only when a selected shop with a non-empty id exists; otherwise no request is made.
        if (UserPrefs.deliveryPreferences != null) {
            UserPrefs.deliveryPreferences?.selectedShop?.shopId?.let { shopId ->
                if (shopId.isNotEmpty())
                    performRequest(
                        { response: GetLimitationsResponse ->
                            response.orderLimitations.let {
                                // The limitations are kept in SessionPrefs for later use; errors
                                // are dropped by the empty error block, and no Job is returned to
                                // the caller.
                                SessionPrefs.orderLimitations = it
                            }
                        },
                        { }
                    ) {
                        api.orderApiServices().getLimitations()
                    }
            }
        }
    }

    // ----- Returning completion (depending on service selected but with a SINGLE action)
    /**
     * Centralizes the returning of the correct timeslots text
     */
    fun getTimeSlotsTexts(
        completionBlock: (day: WeekDay?, time: String, tag: String) -> Unit,
        errorBlock: (error: KmmErrorWrapperModel) -> Unit
    ) {
        // The stored service type string is matched against each enum's serviceType; a null or
        // unmatched value takes no branch, so neither callback is ever called.
        when (UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceType) {
            DeliveryServiceType.NORMAL.serviceType -> {

                // The normal and express branches tag the text with the service's full name, using
                // an empty string when it or the time is missing.
                getNormalTexts(
                    { day, time ->
                        UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName.let { serviceFullName ->
                            completionBlock.invoke(
                                day,
                                time ?: "",
                                serviceFullName ?: ""
                            )
                        }
                    },
                    errorBlock
                )
            }
            DeliveryServiceType.EXPRESS.serviceType -> {
                getExpressTexts(
                    { day, time ->
                        UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName.let { serviceFullName ->
                            completionBlock.invoke(
                                day,
                                time ?: "",
                                serviceFullName ?: ""
                            )
                        }
                    },
                    errorBlock
                )
            }
            // The take-away tag is the store name; the service's full name is used only when the
            // store name is null, i.e. when no store is selected.
            DeliveryServiceType.TAKE_AWAY.serviceType -> {
                getTakeAwayStrings(
                    { day, time, storeName ->
                        completionBlock.invoke(
                            day,
                            time ?: "",
                            storeName
                                ?: (UserPrefs.deliveryPreferences?.selectedDeliveryService?.serviceFullName
                                    ?: "")
                        )
                    },
                    errorBlock
                )
            }
        }
    }
}
