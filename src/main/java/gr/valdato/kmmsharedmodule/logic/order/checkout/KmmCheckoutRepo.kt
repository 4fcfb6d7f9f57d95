/*
 * Fetches delivery timeslots, coupon, order, payment and discount-campaign data for checkout, and
 * hands each result to the completion or error callback the caller supplies. Timeslot lookups go
 * through a KmmDeliveryServicesRepository chosen by delivery type. Each successful lookup writes
 * the filtered available slots into ViewModelPrefs.checkoutPrefs for the spinner, then reports the
 * soonest available slot as a one-entry UI model plus its start/end pair. The other calls each
 * wrap one order API request in performRequest from KmmBaseRepository, using the coroutineContext
 * passed to the constructor, which is IO by default.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.apiServices.IKmmApiServices
import gr.valdato.kmmsharedmodule.api.apiServices.KmmApiServicesImpl
import gr.valdato.kmmsharedmodule.api.domainResponses.CreateOrderResponse
import gr.valdato.kmmsharedmodule.api.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.api.domainResponses.OrderCheckResponse
import gr.valdato.kmmsharedmodule.api.models.ProductModelV3
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.api.models.TimeSlotModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig.DeliveryServiceType
import gr.valdato.kmmsharedmodule.communication.apiResponses.ApiGetTimeslotsResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.CheckCouponResponse
import gr.valdato.kmmsharedmodule.communication.domainResponses.PaymentStatusResponse
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductItem
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.getFormattedHourFromLocalDateTime
import gr.valdato.kmmsharedmodule.utils.getLocalDateTimeFromTimeStamp
import gr.valdato.kmmsharedmodule.utils.getUIDayLiteralFromLocalDateTime
import gr.valdato.kmmsharedmodule.utils.getEasyTimeslotsSpinnerData
import gr.valdato.kmmsharedmodule.utils.getTimeslotsSpinnerData
import gr.valdato.kmmsharedmodule.utils.calculateDiscountPerCampaign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import gr.valdato.kmmsharedmodule.api.domainResponses.DiscountCampaignsResponse

/**
 * The defaults allow construction with no arguments; passing another IKmmApiServices replaces the
 * order endpoints used by checkCoupon, checkOrder, checkPaymentStatus, createOrder and
 * getApplicableDiscounCampaigns.
 */
class KmmCheckoutRepo(
    override var coroutineContext: CoroutineContext = Dispatchers.IO,
    private val api: IKmmApiServices = KmmApiServicesImpl()
) : KmmBaseRepository() {

    /**
     * Holds what performRequest returned for the latest checkCoupon call, so each new call
     * overwrites the previous reference; it is null when performRequest returned null.
     */
    var checkCouponJob: Job? = null

    /**
     * Handles the NORMAL delivery type by asking for shops that serve the address's postal code
     * and reading slots from a shop in the response.
     */
    private fun getEasyTimeSlots(
        selectedDeliveryAddress: UserAddressModel?,
        deliveryRepo: KmmDeliveryServicesRepository,
        completionBlock: (AvailableTimeslotsUIModel, Pair<Long?, Long?>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        deliveryRepo.getShopByPostal(
            selectedDeliveryAddress?.postalCode,
            { easyResponse ->
                var firstAvailableTimeSlot: TimeSlotModel? = TimeSlotModel()
                val timeslots = AvailableTimeslotsUIModel()

                // Only the first shop in the response is used; any others are ignored.
                val shop = easyResponse.shops?.getOrNull(0)

                shop?.let { shopModel ->
                    val newTimeSlotsData = shopModel.timeSlots?.filter {
                        it.isAvailable
                    }?.toCollection(ArrayList())

                    updateCheckoutPrefs(
                        timeslotsSpinnerData = getEasyTimeslotsSpinnerData(newTimeSlotsData)
                    )
                    // set first available timeslot
                    firstAvailableTimeSlot = shopModel.timeSlots?.firstOrNull { it.isAvailable }

                    // Each of these three assignments calls getSoonestTimeslotUIModel again and
                    // copies one field; if the shop has no available slot, firstAvailableTimeSlot
                    // is null here and the pair passed below is (null, null).
                    timeslots.date =
                        firstAvailableTimeSlot.getSoonestTimeslotUIModel().date
                    timeslots.timeslots =
                        firstAvailableTimeSlot.getSoonestTimeslotUIModel().timeslots
                    timeslots.timeslotsLong =
                        firstAvailableTimeSlot.getSoonestTimeslotUIModel().timeslotsLong
                }

                completionBlock(
                    timeslots,
                    Pair(
                        firstAvailableTimeSlot?.timeSlotStart, firstAvailableTimeSlot?.timeSlotEnd
                    )
                )

            },
            errorBlock
        )
    }


    /**
     * Dispatches on deliveryServiceType: TAKE_AWAY looks up slots by the selected shop's id,
     * EXPRESS by the delivery postal code, and NORMAL goes through getEasyTimeSlots. For a null or
     * any other type the else branch does nothing, so neither completionBlock nor errorBlock is
     * called.
     */
    fun getSoonestTimeSlot(
        deliveryServiceType: DeliveryServiceType?,
        selectedShop: ShopModel?,
        selectedDeliveryAddress: UserAddressModel?,
        deliveryRepo: KmmDeliveryServicesRepository,
        completionBlock: (AvailableTimeslotsUIModel, Pair<Long?, Long?>) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        when (deliveryServiceType) {
            DeliveryServiceType.TAKE_AWAY -> {
                deliveryRepo.getTakeAwayTimeSlots(
                    selectedShop?.shopId,
                    { takeAwaySlotsResp ->
                        val newTimeSlotsData = takeAwaySlotsResp.timeslots?.filter {
                            it?.isAvailable == true
                        }?.toCollection(ArrayList())

                        updateCheckoutPrefs(
                            timeslotsSpinnerData = getTimeslotsSpinnerData(newTimeSlotsData)
                        )

                        // The first available slot in response order counts as the soonest; no
                        // sorting by start time happens here.
                        val firstAvailableTimeslot =
                            takeAwaySlotsResp.timeslots?.firstOrNull { it?.isAvailable == true }

                        val timeslots = AvailableTimeslotsUIModel().apply {
                            date = firstAvailableTimeslot.getSoonestTimeslotUIModel().date
                            this.timeslots =
                                firstAvailableTimeslot.getSoonestTimeslotUIModel().timeslots
                            timeslotsLong =
                                firstAvailableTimeslot.getSoonestTimeslotUIModel().timeslotsLong

                        }

                        // The UI model passed on is rebuilt from firstAvailableTimeslot; for
                        // example, a slot with start 1000 and end 2000 yields timeslotsLong
                        // [(1000, 2000)] and the pair (1000, 2000).
                        completionBlock(
                            firstAvailableTimeslot.getSoonestTimeslotUIModel(), Pair(
                                firstAvailableTimeslot?.timeSlotStart,
                                firstAvailableTimeslot?.timeSlotEnd
                            )
                        )
                    },
                    errorBlock
                )
            }

            DeliveryServiceType.EXPRESS -> {
                deliveryRepo.getExpressTimeSlots(
                    selectedDeliveryAddress?.postalCode,
                    { expressTimeSlots ->
                        var firstAvailableTimeslot: ApiGetTimeslotsResponse.Timeslot? =
                            ApiGetTimeslotsResponse.Timeslot()
                        val timeslots = AvailableTimeslotsUIModel()

                        // Only a response that explicitly reports the postal code as delivered
                        // fills the model and refreshes the spinner prefs; false or a missing
                        // extraInfo leaves the previous prefs in place.
                        if (expressTimeSlots.extraInfo?.deliversPostalCode == true) {
                            val newTimeslotsData =
                                expressTimeSlots.timeslots?.filter {
                                    it?.isAvailable == true
                                }?.toCollection(ArrayList())

                            updateCheckoutPrefs(
                                timeslotsSpinnerData = getTimeslotsSpinnerData(newTimeslotsData)
                            )

                            firstAvailableTimeslot =
                                expressTimeSlots.timeslots?.firstOrNull {
                                    it?.isAvailable == true
                                }

                            timeslots.date =
                                firstAvailableTimeslot.getSoonestTimeslotUIModel().date
                            timeslots.timeslots =
                                firstAvailableTimeslot.getSoonestTimeslotUIModel().timeslots
                            timeslots.timeslotsLong =
                                firstAvailableTimeslot.getSoonestTimeslotUIModel().timeslotsLong
                        }

                        completionBlock(
                            timeslots,
                            Pair(
                                firstAvailableTimeslot?.timeSlotStart,
                                firstAvailableTimeslot?.timeSlotEnd
                            )
                        )
                    },
                    errorBlock
                )
            }

            DeliveryServiceType.NORMAL -> getEasyTimeSlots(
                selectedDeliveryAddress,
                deliveryRepo,
                completionBlock,
                errorBlock
            )

            else -> {}
        }
    }

    /**
     * Finds the id of the take-away slot whose start and end both equal the given pair; for
     * example, (1000, 2000) matches only an available slot starting at 1000 and ending at 2000. It
     * builds its own KmmDeliveryServicesRepository instead of taking one as a parameter, and also
     * refreshes the spinner prefs as a side effect.
     */
    fun getTakeAwayTimeSlotId(
        timeslots: Pair<Long?, Long?>,
        selectedShop: ShopModel?,
        completionBlock: (String?) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        KmmDeliveryServicesRepository().getTakeAwayTimeSlots(
            selectedShop?.shopId,
            { takeAwaySlotsResp ->
                val newTimeSlotsData = takeAwaySlotsResp.timeslots?.filter {
                    it?.isAvailable == true
                }?.toCollection(ArrayList())

                updateCheckoutPrefs(
                    timeslotsSpinnerData = getTimeslotsSpinnerData(newTimeSlotsData)
                )

                val firstAvailableTimeslot =
                    takeAwaySlotsResp.timeslots?.firstOrNull {
                        it?.isAvailable == true && it.timeSlotStart == timeslots.first && it.timeSlotEnd == timeslots.second
                    }

                // Null when no available slot matches the pair exactly.
                completionBlock(firstAvailableTimeslot?.id)
            }, errorBlock
        )
    }

    fun checkCoupon(
        code: String?,
        completionBlock: (CheckCouponResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // The value from performRequest is stored in checkCouponJob and, when not null, started
        // explicitly; a null code is sent as an empty string.
        checkCouponJob = performRequest(
            completionBlock = { it: CheckCouponResponse -> completionBlock(it) },
            errorBlock = { errorBlock(it) }) {
            api.orderApiServices().checkCoupon(code.orEmpty())
        }?.apply {
            start()
        }
    }

    fun checkOrder(
        request: ApiCreateOrderRequest,
        completionBlock: (OrderCheckResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        // Sends the same ApiCreateOrderRequest type that createOrder takes, but to the order
        // status check endpoint; the value performRequest returns is not kept.
        performRequest(
            completionBlock = { it: OrderCheckResponse -> completionBlock(it) },
            errorBlock = { errorBlock(it) }) {
            api.orderApiServices().checkOrderStatus(request)
        }
    }

    fun checkPaymentStatus(
        merchantReference: String?,
        completionBlock: (PaymentStatusResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(
            completionBlock = { it: PaymentStatusResponse -> completionBlock(it) },
            errorBlock = { errorBlock(it) }) {
            // A null merchant reference is sent as an empty string.
            api.orderApiServices().checkPaymentStatus(merchantReference.orEmpty())
        }
    }

    fun createOrder(
        request: ApiCreateOrderRequest,
        completionBlock: (CreateOrderResponse) -> Unit,
        errorBlock: (KmmErrorWrapperModel) -> Unit
    ) {
        performRequest(
            completionBlock = { it: CreateOrderResponse -> completionBlock(it) },
            errorBlock = { errorBlock(it) }) {
            api.orderApiServices().createOrder(request)
        }
    }

    /**
     * Reports the ids of discount campaigns that apply to the given cart; it reports null when the
     * request fails, so a caller can tell failure apart from an empty list.
     */
    fun getApplicableDiscounCampaigns(
        orderProductItems: ArrayList<OrderProductItem>?,
        completionBlock: (ArrayList<String>?) -> Unit
    ) {
        performRequest(
            completionBlock = { apiResponse: DiscountCampaignsResponse ->
                val campaigns = apiResponse.discountCampaigns
                val products = orderProductItems?.mapNotNullTo(ArrayList<ProductModelV3>()) { cartItem ->
                    cartItem.product
                }
                val results = campaigns?.calculateDiscountPerCampaign(products)
                val appliedIds = arrayListOf<String>()
                results?.keys?.let {
                    for ( id in it){
                        appliedIds.add(id.toString())
                    }
                }
                completionBlock(appliedIds)
            },
            errorBlock = { completionBlock(null) }
        ) {
            api.orderApiServices().getDiscountCampaigns()
        }
    }

    /**
     * Replaces only timeSlotsUIModels on a copy of the current checkout prefs; if checkoutPrefs is
     * null it stays null and nothing is stored. Entries missing a date, hour labels or start/end
     * pairs are filtered out, and null input stores null.
     */
    private fun updateCheckoutPrefs(timeslotsSpinnerData: ArrayList<AvailableTimeslotsUIModel>?) {
        ViewModelPrefs.checkoutPrefs = ViewModelPrefs.checkoutPrefs?.copy(
            timeSlotsUIModels = timeslotsSpinnerData?.filterTo(arrayListOf()) { slot ->
                !slot.timeslots.isNullOrEmpty() && !slot.timeslotsLong.isNullOrEmpty() && !slot.date.isNullOrEmpty()
            }
        )
    }

    // Builds a single-entry UI model (day literal and "start - end" hours) for the given timeslot
    private fun ApiGetTimeslotsResponse.Timeslot?.getSoonestTimeslotUIModel(): AvailableTimeslotsUIModel {
        val model = AvailableTimeslotsUIModel()
        // A null receiver passes null timestamps to getLocalDateTimeFromTimeStamp, so the labels
        // then depend on how that helper treats null.
        val date = getUIDayLiteralFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotStart))
        val hours = getFormattedHourFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotStart)) +
                " - " + getFormattedHourFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotEnd))
        model.date = date
        model.timeslots = arrayListOf(hours)
        // Stores the raw start/end values next to the label, so callers get the timestamps of the
        // one slot shown.
        model.timeslotsLong = arrayListOf(Pair(this?.timeSlotStart, this?.timeSlotEnd))
        return model
    }

    // Builds a single-entry UI model (day literal and "start - end" hours) for the given timeslot
    private fun TimeSlotModel?.getSoonestTimeslotUIModel(): AvailableTimeslotsUIModel {
        val model = AvailableTimeslotsUIModel()
        // Same construction as the Timeslot overload, but reading timeSlotStart and timeSlotEnd
        // from the TimeSlotModel used by the shop-by-postal path.
        val date = getUIDayLiteralFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotStart))
        val hours = getFormattedHourFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotStart)) +
                " - " + getFormattedHourFromLocalDateTime(getLocalDateTimeFromTimeStamp(this?.timeSlotEnd))
        model.date = date
        model.timeslots = arrayListOf(hours)
        model.timeslotsLong = arrayListOf(Pair(this?.timeSlotStart, this?.timeSlotEnd))
        return model
    }

}
