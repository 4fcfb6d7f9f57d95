/*
 * Drives the checkout screen: KmmCheckoutViewModel collects delivery, payment, bag, coupon,
 * invoice and timeslot choices, prices the order and submits it. init rebuilds the state from the
 * shared checkout prefs, resolves the shop and soonest timeslot through getSoonestTimeSlot, and
 * calls getDiscountsAndCheckOrder, which loads discount campaigns, asks the server to check the
 * order and feeds updatePrices. Totals, discounts, bag costs and finalOrderCost are in cents,
 * while deliveryFee is in euros and is multiplied by 100 where cents are needed. proceed resolves
 * a take-away timeslot id when needed and calls createOrder, which opens the card payment web
 * view, goes to completion or shows a price-changed dialog. Listeners on checkout prefs and
 * delivery preferences keep the state current until onDestroy deactivates them.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import dev.icerock.moko.resources.desc.Raw
import dev.icerock.moko.resources.desc.StringDesc
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.apiRequests.ApiCreateOrderRequest
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.KmmCommunication
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.base.prettifyPrice
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.communication.domainResponses.ShopResponse
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.OfferType
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.KmmBaseRepository
import gr.valdato.kmmsharedmodule.logic.KmmBaseViewModel
import gr.valdato.kmmsharedmodule.logic.KmmShowDialogModel
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.KmmDeliveryServicesRepository
import gr.valdato.kmmsharedmodule.logic.menu.tabs.history.historyDetails.OrderProductItem
import gr.valdato.kmmsharedmodule.logic.order.cart.KmmCartViewModel
import gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions.KmmCheckoutOptionsViewModel
import gr.valdato.kmmsharedmodule.logic.order.completion.KmmOrderCompletionViewModel
import gr.valdato.kmmsharedmodule.logic.order.invoice.InvoiceDataModel
import gr.valdato.kmmsharedmodule.logic.order.invoice.KmmInvoiceViewModel
import gr.valdato.kmmsharedmodule.logic.order.payment.KmmPaymentViewModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.PrefsListener
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import gr.valdato.kmmsharedmodule.prefs.deactivate
import gr.valdato.kmmsharedmodule.prefs.dbPrefs.DBCartPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.BaseViewModelPrefs
import gr.valdato.kmmsharedmodule.prefs.vmPrefs.ViewModelPrefs
import gr.valdato.kmmsharedmodule.utils.calculateTotalBeginPrice
import gr.valdato.kmmsharedmodule.utils.calculateTotalDiscountFromOffers
import gr.valdato.kmmsharedmodule.utils.getDeliveryAddressOrShopTitle
import gr.valdato.kmmsharedmodule.utils.getDeliveryAddressText
import gr.valdato.kmmsharedmodule.utils.getDiscountsOrCostsArray
import gr.valdato.kmmsharedmodule.utils.getOrderOfferItemModels
import gr.valdato.kmmsharedmodule.utils.getProductOrderModels
import gr.valdato.kmmsharedmodule.utils.getSelectedShippingType
import gr.valdato.kmmsharedmodule.utils.greaterThan
import gr.valdato.kmmsharedmodule.utils.lessThan
import kotlin.math.roundToInt

private const val CHANGED_PRICE_ERROR_CODE = "ORDINT203"

/**
 * Constructor defaults read the shared checkout prefs and create new repositories. repository is
 * internal because handleReturnFromPayment, an extension outside the class, calls it.
 */
class KmmCheckoutViewModel(
    prefs: Prefs? = ViewModelPrefs.checkoutPrefs,
    internal var repository: KmmCheckoutRepo = KmmCheckoutRepo(),
    private var deliveryRepo: KmmDeliveryServicesRepository = KmmDeliveryServicesRepository()
) : KmmBaseViewModel<KmmCheckoutViewModel.Prefs, KmmCheckoutState, KmmCheckoutFlow>(), KmmCheckoutIntents {

    /**
     * Working snapshot of the checkout prefs. init, the prefs listener, the timeslot callbacks and
     * returnedFromCompletion reassign it from ViewModelPrefs.checkoutPrefs, and timeslot code
     * writes its timeslots field.
     */
    override var prefs: Prefs? = prefs

    // ---------- Stored values ----------

    private var selectedDeliveryShop: ShopModel? = null

    /**
     * Soonest slot for the current shop, null when the lookup returned no timeslots.
     * updateSelectedTimeSlot narrows its timeslotsLong to the chosen window, and createOrder and
     * proceed read that window at index 0.
     */
    private var selectedTimeslot: AvailableTimeslotsUIModel? = null
    /**
     * Date of the last slot shown. A non-blank value decides whether coupon handling re-enables
     * the price button.
     */
    private var selectedTimeSlotDate: String? = null

    /**
     * Cents held as Double: totalBeginPrice is the undiscounted products total, the offers
     * discount is computed locally, and the campaigns discount comes from the server check.
     */
    private var totalBeginPrice: Double? = null
    private var totalDiscountFromOffers: Double? = null
    private var totalDiscountFromCampaigns: Double? = null
    /**
     * Set from the createOrder response for card payments and read by handleReturnFromPayment to
     * query the payment status.
     */
    internal var merchantReference: String? = null

    /**
     * Bags the server charges for. It starts at 1, then takes the check-order amount, or 0 when
     * the response has none.
     */
    private var chargedPlasticBagsAmount: Int = 1
    /**
     * Last positive bag count from the server; checkedBags restores it when bags are ticked again.
     */
    private var volumePlasticBagsAmount: Int = 1
    /**
     * Both per-bag prices are in cents and come from integer division of the server price by the
     * count, e.g. 31 over 3 bags gives 10 with the remainder dropped. chargedBagCost becomes 0
     * when no bags are charged.
     */
    private var costPerBag: Int = 0
    private var chargedBagCost: Int = 0
    /**
     * Order total in cents, sent as totalPrice. updatePrices recomputes it, and a price-changed
     * error replaces it with the server's finalPrice.
     */
    var finalOrderCost: Int = 0

    /**
     * Starts from the invoice choice in prefs; createOrder attaches invoice details only while
     * this is true.
     */
    var userWantsInvoice: Boolean? = prefs?.wantsInvoice
    /**
     * Sent as wantPlasticBags; bags are wanted by default until checkedBags changes it.
     */
    var userWantPlasticBags: Boolean = true
    var wantsToRedeemPoints: Boolean = false

    /**
     * True when greaterThan reports the user's points above user.redeemPoints in the check-order
     * response; false when no user is returned.
     */
    private var showRedeemPointsCheckbox: Boolean = false

    /**
     * couponCode is the latest text from onCouponChange and goes with both the check and the
     * create request; any failed or empty coupon check clears it. orderComment comes from
     * updateComment.
     */
    private var couponCode: String? = null
    private var orderComment: String? = null

    // Discounts
    private var discountsApplied: ArrayList<String>? = null

    /**
     * False when prefs is null.
     */
    internal val wantsToUseNewPaymentCard: Boolean get() = prefs?.useNewPaymentCard == true

    // ---------- Preference Listeners ----------

    private val prefsListener: PrefsListener<Prefs> = enablePrefsListener()
    /**
     * A change to the user's delivery preferences reruns init, which rebuilds the whole state.
     */
    private val deliveryPreferencesListener = UserPrefs.onDeliveryPreferencesUpdate {
        init()
    }

    // ---------- Order functions ----------

    private fun createOrder(userAddressModel: UserAddressModel?, takeAwayTimeslotId: String?) {

        // Builds the request from the stored choices; fields not set here stay as
        // ApiCreateOrderRequest() created them.
        val apiRequest = ApiCreateOrderRequest().apply {

            couponCode = this@KmmCheckoutViewModel.couponCode

            // Invoice details go out only when prefs holds invoice data and the user ticked the
            // invoice checkbox.
            if (prefs?.invoiceData != null && userWantsInvoice == true) {
                invoice = ApiCreateOrderRequest.OrderInvoiceModel().apply {
                        companyName = prefs?.invoiceData?.companyName
                        profession = prefs?.invoiceData?.profession
                        taxId = prefs?.invoiceData?.taxId
                        taxOffice = prefs?.invoiceData?.taxOffice
                        companyAddress = prefs?.invoiceData?.companyAddress
                        companyPhone = prefs?.invoiceData?.companyPhone
                    }
            }

            // Null for take-away, where proceed passes no address and a resolved timeslot id
            // instead.
            addressObject = userAddressModel

            timeslotId = takeAwayTimeslotId

            changesAllowed = prefs?.selectedReplacementOptionType?.replacementOptionType

            wantPlasticBags = userWantPlasticBags
            redeemPoints = wantsToRedeemPoints

            // A saved card id goes out only when not paying with a new card, preferring the prefs
            // card over AppPrefs.selectedPaymentCard.
            datacashReference = if (wantsToUseNewPaymentCard.not()) {
                    prefs?.selectedCard?.id ?: AppPrefs.selectedPaymentCard?.id
                } else null

            orderShippingType = getSelectedShippingType(prefs?.deliveryServiceType)

            selectedService = prefs?.deliveryServiceType?.serviceType

            // Cash is assumed when no payment type was chosen.
            paymentType = prefs?.selectedPaymentType ?: PaymentTypeEnum.CASH.type

            // Take-away sends the user's chosen shop; other services send the shop set in init or
            // found by the postal-code lookup in getSoonestTimeSlot.
            shop = if (prefs?.deliveryServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY)
                    prefs?.selectedTakeAwayShop?.shopId
                else
                    selectedDeliveryShop?.shopId

            discountCampaignsApplied = discountsApplied

            // Products and offers are set only when the helper yields a non-empty list; otherwise
            // the field stays unset.
            if (getProductOrderModels(prefs?.productsAndOffers).isNullOrEmpty().not())
                products = getProductOrderModels(prefs?.productsAndOffers)

            if (getOrderOfferItemModels(prefs?.productsAndOffers).isNullOrEmpty().not())
                offers = getOrderOfferItemModels(prefs?.productsAndOffers)

            // For example, a fee of 2.499 becomes 249.9 and rounds to 250.
            penaltyFee = prefs?.deliveryFee?.let { (it * 100).roundToInt() } // Converts delivery fee to cent and makes it Int.

            // Index 0 holds the soonest slot's first window, or the user's pick after
            // updateSelectedTimeSlot; a null selectedTimeslot sends nulls.
            timeSlotStart = selectedTimeslot?.timeslotsLong?.get(0)?.first
            timeSlotEnd = selectedTimeslot?.timeslotsLong?.get(0)?.second

            express = prefs?.deliveryServiceType == RemoteConfig.DeliveryServiceType.EXPRESS

            // Cents; after a price-changed error this is the server's finalPrice.
            totalPrice = finalOrderCost

            comments = orderComment

        }

        // Card orders go to the payment web view and finish later in handleReturnFromPayment using
        // merchantReference. Other payment types complete at once, so the cart is emptied and the
        // completion screen opens.
        repository.createOrder(
            apiRequest,
            {
                // Analytics are sent on every successful creation, including a card order whose
                // payment has not yet happened.
                sendFireBaseEvents()

                if (prefs?.selectedPaymentType == PaymentTypeEnum.CARD.type) {

                    merchantReference = it.order?.merchantReference

                    ViewModelPrefs.paymentPrefs = KmmPaymentViewModel.Prefs(
                        it.order?.paymentUrl,
                        it.order?.paymentReturnUrl
                    )

                    sendEvent(KmmCheckoutFlow.OpenPaymentWebView)
                } else {

                    KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_SUCCESS")

                    ViewModelPrefs.orderCompletionPrefs =
                        KmmOrderCompletionViewModel.Prefs(true)

                    DBCartPrefs.emptyCart()

                    sendEvent(KmmCheckoutFlow.GoToCompletion)
                }
                showLoader(false)
            },
            {
                // In the price-changed case, the server's final price is stored in finalOrderCost
                // and a dialog is shown instead of leaving the screen; proceedWithNewTotal then
                // resubmits with that amount. Every other error ends on the completion screen as a
                // failure.
                if (it.errorModel?.code == "ORDINT203" && it.errorModel?.params?.finalPrice != null) {
                    finalOrderCost = it.errorModel?.params?.finalPrice ?: finalOrderCost

                    val titleText = getKmmString(MR.strings.changed_order_price_title_text)
                    // finalPrice is in cents, so 1234 becomes 12.34 before prettifyPrice; the euro
                    // sign is added after the server's message.
                    val descText = getKmmString(
                        "${it.errorModel?.userMessage} ${it.errorModel?.params?.finalPrice?.let { (it * 0.01).prettifyPrice() }}€"
                    )

                    val positiveButtonText = getKmmString(MR.strings.changed_order_price_continue_button_text)
                    val negativeButtonText = getKmmString(MR.strings.changed_order_price_cancel_button_text)

                    val kmmDialogModel = KmmShowDialogModel(
                        title = titleText,
                        message = descText,
                        positiveText = positiveButtonText,
                        negativeText = negativeButtonText
                    )

                    sendEvent(KmmCheckoutFlow.ShowPriceChangedDialog(kmmDialogModel))

                    showLoader(false)
                    return@createOrder
                } else {
                    // The server's userMessage, when present, is carried to the completion screen.
                    ViewModelPrefs.orderCompletionPrefs =
                        it.errorModel?.userMessage?.let { errorMessage ->
                            KmmOrderCompletionViewModel.Prefs(false, errorMessage)
                        } ?: KmmOrderCompletionViewModel.Prefs(false)

                    KmmCommunication.firebase?.sendEvent("ORDER_SUBMIT_FAIL")

                    sendEvent(KmmCheckoutFlow.GoToCompletion)
                    showLoader(false)
                }
            }
        )
    }

    /**
     * Payment events cover only the cash and card types, so any other type sends none, and card
     * splits on new versus saved card. Replacement events likewise match only PHONE, SMART and
     * NONE.
     */
    private fun sendFireBaseEvents() {
        when (prefs?.selectedPaymentType) {
            PaymentTypeEnum.CASH.type -> {
                KmmCommunication.firebase?.sendEvent("PAYMENT_TYPE_CASH_POS")
            }
            PaymentTypeEnum.CARD.type -> {
                if (wantsToUseNewPaymentCard) {
                    KmmCommunication.firebase?.sendEvent("PAYMENT_TYPE_NEW_CARD")
                } else {
                    KmmCommunication.firebase?.sendEvent("PAYMENT_TYPE_ONLINE_CARD")
                }
            }
        }

        if (wantsToRedeemPoints) {
            KmmCommunication.firebase?.sendEvent("CHECKOUT_REDEEM_POINTS")
        }

        when (prefs?.selectedReplacementOptionType?.replacementOptionType) {
            RemoteConfig.ReplacementOptionType.PHONE.replacementOptionType -> {
                KmmCommunication.firebase?.sendEvent("ORDER_PREF_PHONE_CUSTOMER")
            }
            RemoteConfig.ReplacementOptionType.SMART.replacementOptionType -> {
                KmmCommunication.firebase?.sendEvent("ORDER_PREF_REPLACE_WITH_SIMILAR")
            }
            RemoteConfig.ReplacementOptionType.NONE.replacementOptionType -> {
                KmmCommunication.firebase?.sendEvent("ORDER_PREF_REMOVE_PRODUCT")
            }
        }
    }

    /**
     * Returns products in cents, the delivery fee in euros and the bag cost in euros, so callers
     * convert only the first. For example, 1999.6 cents, a 2.5 fee and 3 bags at 10 cents give
     * 2000 × 0.01 + 2.5 + 0.30 = 22.80. It also refreshes totalBeginPrice with 0 for a missing
     * total, and the bag cost is 0 while bags are declined.
     */
    private fun getCosts(): Triple<Double, Double, Double> {

        totalBeginPrice = prefs?.productsAndOffers.calculateTotalBeginPrice() ?: 0.0

        val deliveryFee = prefs?.deliveryFee ?: 0.0
        val costOfPlasticBags = if (userWantPlasticBags) chargedBagCost * chargedPlasticBagsAmount * 0.01 else 0.0

        return Triple(totalBeginPrice ?: 0.0, deliveryFee, costOfPlasticBags)
    }

    /**
     * onFinish runs from the repository callback after discountsApplied is stored, so the check
     * request that follows carries the new campaign list.
     */
    private fun getDiscountCampaigns(onFinish: () -> Unit) {
        repository.getApplicableDiscounCampaigns(prefs?.productsAndOffers) {
            discountsApplied = it
            onFinish()
        }
    }

    /**
     * Loads campaigns and shows the offers discount, then asks the server to check the order. The
     * response sets bag counts and costs, the campaign discount and the redeem checkbox before
     * updatePrices recomputes the total. selectedStore is passed only for take-away; otherwise the
     * delivery shop found earlier is used. The loader stays on until the check answers or fails.
     */
    internal fun getDiscountsAndCheckOrder(selectedStore: ShopModel? = null) {

        showLoader(true)

        getDiscountCampaigns {
            totalDiscountFromOffers = prefs?.productsAndOffers.calculateTotalDiscountFromOffers()

            // Drawn before the check answers, so the campaign part still holds the previous
            // check's value, or 0 on the first run; updatePrices repaints it afterwards.
            updateState { state ->
                state?.copy(
                    discount = ((totalDiscountFromOffers ?: 0.0) + (totalDiscountFromCampaigns ?: 0.0))
                        .roundToInt().times(0.01).prettifyPrice() + "€",
                    discountVisibility = (totalDiscountFromOffers ?: 0.0) + (totalDiscountFromCampaigns
                        ?: 0.0) != 0.0
                )
            }

            // Unlike getCosts, this can leave null here; updatePrices reads the field only after
            // getCosts has turned null into 0.
            totalBeginPrice = prefs?.productsAndOffers.calculateTotalBeginPrice()

            repository.checkOrder(
                ApiCreateOrderRequest().apply {
                    couponCode = this@KmmCheckoutViewModel.couponCode
                    wantPlasticBags = userWantPlasticBags
                    shop = (selectedStore ?: selectedDeliveryShop)?.shopId
                    discountCampaignsApplied = discountsApplied

                    // Products are set even when empty here, unlike in createOrder.
                    products = getProductOrderModels(prefs?.productsAndOffers)
                    if (getOrderOfferItemModels(prefs?.productsAndOffers).isNullOrEmpty().not())
                        offers = getOrderOfferItemModels(prefs?.productsAndOffers)
                },
                {
                    // A response without bag info means no charged bags.
                    chargedPlasticBagsAmount = it.order?.plasticBagsInfo?.amount ?: 0

                    totalDiscountFromCampaigns = it.order?.totalDiscountCampaign?.toDouble()

                    // With bags, both per-bag costs are price divided by count, and the count is
                    // saved in volumePlasticBagsAmount. Without bags, multiplying by 0 makes
                    // chargedBagCost 0, while costPerBag keeps its previous value.
                    if (chargedPlasticBagsAmount > 0) {
                        volumePlasticBagsAmount = chargedPlasticBagsAmount
                        costPerBag = it.order?.plasticBagsInfo?.price?.div(
                            chargedPlasticBagsAmount
                        ) ?: 0
                        chargedBagCost = it.order?.plasticBagsInfo?.price?.div(
                            chargedPlasticBagsAmount
                        ) ?: 0
                    } else {
                        chargedBagCost = it.order?.plasticBagsInfo?.price?.times(
                            chargedPlasticBagsAmount
                        ) ?: 0
                    }

                    showRedeemPointsCheckbox = it.order?.user?.let { user ->
                        user.points.greaterThan(it.order?.user?.redeemPoints, true)
                    } ?: false

                    updateState { state ->
                        state?.copy(
                            pricePerBag = getString(
                                MR.strings.price_per_bag,
                                (costPerBag * 0.01).prettifyPrice()
                            ),
                            showRedeemPointsCheckbox = showRedeemPointsCheckbox
                        )
                    }

                    updatePrices(chargedPlasticBagsAmount)

                    showLoader(false)
                },
                {
                    showLoader(false)
                    showError(it)
                }
            )
        }
    }

    /**
     * Express finds a shop by postal code through getExpressShop, take-away queries the chosen
     * shop directly, and every other type, including null, uses getCompleteNormalShop.
     * onCompletion runs only after a successful timeslot lookup; any failure only shows the error.
     */
    internal fun getSoonestTimeSlot(
        deliveryServiceType: RemoteConfig.DeliveryServiceType?,
        selectedDeliveryAddress: UserAddressModel?,
        selectedShop: ShopModel?,
        onCompletion: (() -> Unit)? = null
    ) {
        when (deliveryServiceType) {
            RemoteConfig.DeliveryServiceType.EXPRESS -> {
                deliveryRepo.getExpressShop(
                    postalCode = selectedDeliveryAddress?.postalCode,
                    completionBlock = {
                        getSoonestTimeSlotShopResponse(deliveryServiceType, selectedDeliveryAddress, onCompletion, it)
                    },
                    errorBlock = ::showError
                )
            }
            RemoteConfig.DeliveryServiceType.TAKE_AWAY -> {
                repository.getSoonestTimeSlot(
                    deliveryServiceType,
                    selectedShop,
                    selectedDeliveryAddress,
                    deliveryRepo,
                    { slot, slotId ->

                        prefs = ViewModelPrefs.checkoutPrefs

                        // An empty timeslot list is stored as null, which updateDeliveryInfoState
                        // shows as the not-supported message with prices disabled.
                        selectedTimeslot = if (slot.timeslots.isEmpty()) null else slot

                        // Fills timeslots only when none is stored, so a window the user already
                        // chose survives a refresh.
                        if (prefs?.timeslots == null)
                            prefs?.timeslots = slotId

                        // With no shop passed, the shown address uses the user's stored take-away
                        // store.
                        updateDeliveryInfoState(
                            selectedTimeslot,
                            selectedShop ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore
                        )

                        onCompletion?.invoke()
                    },
                    {
                        showError(it)
                    }
                )
            }
            else -> {
                deliveryRepo.getCompleteNormalShop(
                    selectedDeliveryAddress?.postalCode,
                    {
                        getSoonestTimeSlotShop(deliveryServiceType, selectedDeliveryAddress, it, onCompletion)
                    },
                    {
                        showError(it)
                    }
                )
            }
        }
    }

    /**
     * The first shop of the response becomes selectedDeliveryShop, or null when the list is empty
     * or missing, and the timeslot is looked up for it.
     */
    private fun getSoonestTimeSlotShopResponse(
        deliveryServiceType: RemoteConfig.DeliveryServiceType?,
        deliveryAddress: UserAddressModel?,
        onCompletion: (() -> Unit)?,
        shopResponse: ShopResponse
    ) {

        selectedDeliveryShop = shopResponse.shops?.getOrNull(0)

        repository.getSoonestTimeSlot(
            deliveryServiceType,
            selectedDeliveryShop,
            deliveryAddress,
            deliveryRepo,
            { slot, slotId ->

                prefs = ViewModelPrefs.checkoutPrefs

                selectedTimeslot = if (slot.timeslots.isEmpty()) null else slot

                if (prefs?.timeslots == null)
                    prefs?.timeslots = slotId

                updateDeliveryInfoState(
                    selectedTimeslot,
                    selectedDeliveryShop
                )

                onCompletion?.invoke()
            },
            {
                showError(it)
            }
        )
    }

    /**
     * Same flow as the express path, except the shop arrives already resolved.
     */
    private fun getSoonestTimeSlotShop(
        deliveryServiceType: RemoteConfig.DeliveryServiceType?,
        deliveryAddress: UserAddressModel?,
        selectedShop: ShopModel?,
        onCompletion: (() -> Unit)?
    ) {

        selectedDeliveryShop = selectedShop

        repository.getSoonestTimeSlot(
            deliveryServiceType,
            selectedDeliveryShop,
            deliveryAddress,
            deliveryRepo,
            { slot, slotId ->

                prefs = ViewModelPrefs.checkoutPrefs

                selectedTimeslot = if (slot.timeslots.isEmpty()) null else slot

                if (prefs?.timeslots == null)
                    prefs?.timeslots = slotId

                updateDeliveryInfoState(
                    selectedTimeslot,
                    selectedDeliveryShop
                )

                onCompletion?.invoke()
            },
            {
                showError(it)
            }
        )
    }

    // ---------- Helper Functions ----------

    private fun getTotalProductsAndOffersCost(): Int {
        // Products and offers total in cents, found by removing bags and the delivery fee from
        // finalOrderCost, e.g. 2280 − 10 × 3 − 250 = 2000.
        return finalOrderCost - (chargedBagCost * chargedPlasticBagsAmount) - (prefs?.deliveryFee?.let {
            (it * 100).roundToInt()
        } ?: 0)
    }

    /**
     * Records the slot date for the price button and redraws the delivery and cost parts of the
     * state. A null or blank date shows the not-supported message, an empty time and disabled
     * prices. Payment type and replacement option fall back to AppPrefs, and payment type finally
     * to cash.
     */
    private fun updateDeliveryInfoState(selectedTimeslot: AvailableTimeslotsUIModel?, selectedShop: ShopModel?) {
        selectedTimeSlotDate = selectedTimeslot?.date

        val costs = getCosts()
        val cartInfo = DBCartPrefs.getCartInfo()

        updateState { state ->
            state?.copy(
                dayOfDelivery = if (selectedTimeslot?.date.isNullOrBlank().not()) selectedTimeslot?.date
                else getString(MR.strings.not_supported_message),
                timeOfSlotDelivery = if (selectedTimeslot?.date.isNullOrBlank().not())
                    selectedTimeslot?.timeslots?.firstOrNull()
                else "",
                isPriceEnable = selectedTimeslot?.date.isNullOrBlank().not(),
                timeSlotsUIModels = prefs?.timeSlotsUIModels,
                deliveryAddress = getDeliveryAddressText(
                    prefs?.deliveryServiceType ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
                    prefs?.selectedDeliveryAddress ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
                    selectedShop
                ),
                deliveryAddressOrShopTitle = getDeliveryAddressOrShopTitle(prefs?.deliveryServiceType),
                paymentType = prefs?.selectedPaymentType
                    ?: (AppPrefs.selectedPaymentMethod ?: PaymentTypeEnum.CASH).type,
                selectedReplacementOption = prefs?.selectedReplacementOptionType ?: AppPrefs.selectedReplacementMethod,
                totalCartQuantity = cartInfo.first,
                totalCartPriceText = cartInfo.second,
                productsAndServicesCost = (costs.first.roundToInt() * 0.01 + costs.second + costs.third)
                    .prettifyPrice() + "€",
                selectedCard = prefs?.selectedCard ?: AppPrefs.selectedPaymentCard,
                invoiceData = InvoiceData().apply {
                    companyName = prefs?.invoiceData?.companyName
                    profession = prefs?.invoiceData?.profession
                    taxId = prefs?.invoiceData?.taxId
                    taxOffice = prefs?.invoiceData?.taxOffice
                    companyAddress = prefs?.invoiceData?.companyAddress
                    companyPhone = prefs?.invoiceData?.companyPhone
                }
            )
        }
    }

    /**
     * finalOrderCost in cents is products minus offer and campaign discounts, plus bagsAmount ×
     * chargedBagCost, plus the fee × 100, unless newFinalOrderAmount is given. For example, 2000 −
     * 200 − 100 + 3 × 10 + 250 = 1980 cents, shown from 19.80. Callers pass 0 bags when bags are
     * declined.
     */
    private fun updatePrices(bagsAmount: Int, newFinalOrderAmount: Int? = null, isFromCreateOrder: Boolean = false) {
        val costs = getCosts()
        val totalBeginPrice = this.totalBeginPrice ?: 0.0

        var productsAndServicesCost = costs.first.roundToInt() * 0.01 + costs.second + costs.third

        // Only refreshTotal sets isFromCreateOrder, passing finalOrderCost itself. If lessThan
        // puts that below the undiscounted products-and-services cents, the gap becomes the offers
        // discount, e.g. 30 + 2000 + 250 − 2100 = 180. Otherwise the offers discount is zeroed and
        // the line shows the final cost.
        if (isFromCreateOrder && newFinalOrderAmount != null &&
            newFinalOrderAmount.lessThan((productsAndServicesCost * 100).toInt(), true)
        ) {
            totalDiscountFromOffers = chargedBagCost * bagsAmount + totalBeginPrice +
                    (prefs?.deliveryFee?.let { it * 100 } ?: 0.0) - finalOrderCost
        } else if (isFromCreateOrder) {
            totalDiscountFromOffers = 0.0
            productsAndServicesCost = finalOrderCost * 0.01
        }

        // A given amount wins; roundToInt makes the computed sum whole cents.
        finalOrderCost = newFinalOrderAmount
            ?: (totalBeginPrice - (totalDiscountFromOffers ?: 0.0) - (totalDiscountFromCampaigns ?: 0.0) +
                    bagsAmount * chargedBagCost + (prefs?.deliveryFee?.let { it * 100 } ?: 0.0)).roundToInt()

        updateState { state ->
            state?.copy(
                totalCostString = (finalOrderCost * 0.01).prettifyPrice() + "€",
                productsAndServicesCost = productsAndServicesCost.prettifyPrice() + "€",
                discount = ((totalDiscountFromOffers ?: 0.0) + (totalDiscountFromCampaigns ?: 0.0))
                    .roundToInt().times(0.01).prettifyPrice() + "€",
                discountVisibility = (totalDiscountFromOffers ?: 0.0) + (totalDiscountFromCampaigns
                    ?: 0.0) != 0.0
            )
        }
    }

    // ---------- Intents ----------

    override fun checkCoupon() {

        // The insert event is sent even for an empty code.
        KmmCommunication.firebase?.sendEvent("CHECKOUT_COUPON_INSERT")

        if (couponCode.isNullOrEmpty().not()) {
            // Any earlier coupon check still running is cancelled before the new one starts.
            repository.checkCouponJob?.cancel(KmmBaseRepository.intendedCancellationException)
            repository.checkCoupon(
                code = couponCode,
                completionBlock = {
                    if (it.coupons != null) {
                        KmmCommunication.firebase?.sendEvent("CHECKOUT_COUPON_SUCCESS")

                        // Percentage coupons take price as a percent of the products-and-offers
                        // total, e.g. 10 of 2000 cents gives 200. Other types use price directly
                        // as cents.
                        val discountValue: Int = if (it.coupons.offerType == OfferType.PERCENTAGE.type) {
                            (getTotalProductsAndOffersCost() * it.coupons.price * 0.01).roundToInt()
                        } else it.coupons.price

                        val discountText = (discountValue / 100.0).prettifyPrice()

                        // The displayed total subtracts the discount, while finalOrderCost itself
                        // stays unchanged.
                        updateState { state ->
                            state?.copy(
                                couponSuccessMessage = getKmmString(
                                    MR.strings.coupon_success_message,
                                    discountText
                                ),
                                couponErrorMessage = null,
                                totalCostString = (((finalOrderCost - discountValue) * 0.01).prettifyPrice()) + "€",
                                isPriceEnable = selectedTimeSlotDate.isNullOrBlank().not()
                            )
                        }
                    } else {
                        // A response without coupons counts as invalid: the code is dropped and
                        // the price button disabled. Clearing the code through onCouponChange
                        // re-enables it when a slot date exists.
                        couponCode = null
                        updateState { state ->
                            state?.copy(
                                couponSuccessMessage = null,
                                couponErrorMessage = getKmmString(MR.strings.coupon_error_message),
                                isPriceEnable = false
                            )
                        }
                    }
                },
                errorBlock = {
                    val userMessage = it.errorModel?.userMessage
                    if (userMessage != null) {
                        // A server message becomes the coupon error and disables prices. Without
                        // one, the generic error is shown and prices follow the slot date.
                        couponCode = null
                        updateState { state ->
                            state?.copy(
                                couponSuccessMessage = null,
                                couponErrorMessage = StringDesc.Raw(userMessage),
                                isPriceEnable = false
                            )
                        }
                    } else {
                        couponCode = null
                        updateState { state ->
                            state?.copy(
                                couponSuccessMessage = null,
                                couponErrorMessage = null,
                                isPriceEnable = selectedTimeSlotDate.isNullOrBlank().not()
                            )
                        }
                        showError(it)
                    }
                }
            )
        } else {
            // An empty code clears both messages and sets the price button from the slot date.
            couponCode = null
            updateState { state ->
                state?.copy(
                    couponSuccessMessage = null,
                    couponErrorMessage = null,
                    isPriceEnable = selectedTimeSlotDate.isNullOrBlank().not()
                )
            }
        }
    }

    /**
     * Unticking keeps the stored bag cost and count but prices with 0 bags. Ticking restores the
     * per-bag cost and the last server count before repricing.
     */
    override fun checkedBags(isChecked: Boolean) {

        if (isChecked) {
            KmmCommunication.firebase?.sendEvent("CHECKOUT_ADD_BAGS")
        } else {
            KmmCommunication.firebase?.sendEvent("CHECKOUT_REMOVE_BAGS")
        }

        updateState {
            it?.copy(wantsBags = isChecked)
        }

        userWantPlasticBags = isChecked

        if (isChecked) {
            chargedBagCost = costPerBag
            chargedPlasticBagsAmount = volumePlasticBagsAmount
        }

        updatePrices(if (isChecked) chargedPlasticBagsAmount else 0)
    }

    /**
     * Only records the choice for createOrder; prices are not recalculated.
     */
    override fun checkedPointsRedemption(isChecked: Boolean) {
        updateState {
            it?.copy(wantsToRedeemPoints = isChecked)
        }
        wantsToRedeemPoints = isChecked
    }

    override fun closeScreen() {
        sendEvent(KmmCheckoutFlow.CloseScreen)
    }

    override fun closedBottomSheet() {
        updateState {
            it?.copy(showTimeslotsBottomSheet = false, showBottomSheet = false)
        }
    }

    override fun goToServicePreferencesSelection() {
        sendEvent(KmmCheckoutFlow.GoToDeliveryOptions)
    }

    /**
     * Screen entry point, also rerun on every delivery preference change. It takes the latest
     * checkout prefs, sends the reach event, builds a new state, then starts the shop and timeslot
     * lookup and the order check. getDiscountsAndCheckOrder is called right away, not from the
     * lookup's completion callback.
     */
    override fun init() {

        prefs = ViewModelPrefs.checkoutPrefs

        KmmCommunication.firebase?.sendEvent("CHECKOUT_REACH")

        val costs = getCosts()
        val cartInfo = DBCartPrefs.getCartInfo()

        // Builds a fresh state; the previous one is discarded.
        updateState {
            // Payment type and replacement option come from AppPrefs here, not from prefs; the
            // listener and updateDeliveryInfoState apply the prefs values later.
            KmmCheckoutState(
                deliveryAddress = getDeliveryAddressText(
                    prefs?.deliveryServiceType,
                    prefs?.selectedDeliveryAddress,
                    prefs?.selectedTakeAwayShop
                ),
                deliveryAddressOrShopTitle = getDeliveryAddressOrShopTitle(prefs?.deliveryServiceType),
                paymentType = AppPrefs.selectedPaymentMethod?.type ?: PaymentTypeEnum.CASH.type,
                useNewPaymentCard = AppPrefs.useNewPaymentCard,
                selectedReplacementOption = AppPrefs.selectedReplacementMethod,
                totalCartQuantity = cartInfo.first,
                totalCartPriceText = cartInfo.second,
                productsAndServicesCost = (costs.first.roundToInt() * 0.01 + costs.second + costs.third)
                    .prettifyPrice() + "€",
                selectedCard = prefs?.selectedCard ?: AppPrefs.selectedPaymentCard,
                invoiceData = InvoiceData().apply {
                    companyName = prefs?.invoiceData?.companyName
                    profession = prefs?.invoiceData?.profession
                    taxId = prefs?.invoiceData?.taxId
                    taxOffice = prefs?.invoiceData?.taxOffice
                    companyAddress = prefs?.invoiceData?.companyAddress
                    companyPhone = prefs?.invoiceData?.companyPhone
                },
                discountVisibility = (totalDiscountFromOffers ?: 0.0) + (totalDiscountFromCampaigns ?: 0.0) != 0.0
            )
        }

        // Starting shop for non-take-away orders; the postal-code lookup in getSoonestTimeSlot can
        // replace it.
        selectedDeliveryShop = UserPrefs.deliveryPreferences?.selectedShop

        // A timeslot is fetched only when none is held or its date is blank, so a rerun keeps an
        // existing slot.
        if (selectedTimeslot == null || selectedTimeslot?.date?.isBlank() == true)
            getSoonestTimeSlot(
                deliveryServiceType = prefs?.deliveryServiceType ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
                selectedDeliveryAddress = prefs?.selectedDeliveryAddress ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
                selectedShop = prefs?.selectedTakeAwayShop ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore
            )

        getDiscountsAndCheckOrder()
    }

    /**
     * Changes only the flag and the checkbox; createOrder reads userWantsInvoice.
     */
    override fun invoiceCheckboxClicked(isChecked: Boolean) {
        updateState {
            it?.copy(wantsInvoice = isChecked)
        }

        userWantsInvoice = isChecked
    }

    /**
     * Stores the code without checking it. Only clearing it touches the state, re-enabling prices
     * when a slot date exists.
     */
    override fun onCouponChange(couponCode: String?) {
        this.couponCode = couponCode
        if (couponCode.isNullOrEmpty()) {
            updateState {
                it?.copy(
                    isPriceEnable = selectedTimeSlotDate.isNullOrBlank().not()
                )
            }
        }
    }

    /**
     * Deactivates both listeners so prefs changes no longer reach this view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        prefsListener.deactivate()
        deliveryPreferencesListener?.deactivate()
    }

    /**
     * The sheet total rounds each discount to whole cents before converting, e.g. 180.4 and 100
     * give 1.80 + 1.00.
     */
    override fun openDiscountSummary() {
        updateState {
            it?.copy(
                showTimeslotsBottomSheet = false,
                showBottomSheet = true,
                costOrDiscountBottomsheetData = CostOrDiscountBottomsheetData().apply {
                    discountsOrCosts = getDiscountsOrCostsArray(
                        type = DiscountOrCostEnum.DISCOUNT,
                        offersDiscount = totalDiscountFromOffers,
                        campaignsDiscount = totalDiscountFromCampaigns
                    )
                    title = getKmmString(MR.strings.discounts_and_offers)
                    isDiscount = true
                    total = (
                            (totalDiscountFromOffers?.roundToInt()?.times(0.01) ?: 0.0) + (totalDiscountFromCampaigns?.roundToInt()?.times(0.01) ?: 0.0)
                            ).prettifyPrice() + "€"
                }
            )
        }
    }

    /**
     * Hands the current invoice data to the invoice screen; taxOffice maps to doy and
     * companyAddress to address.
     */
    override fun openInvoice() {

        ViewModelPrefs.invoicePrefs = KmmInvoiceViewModel.Prefs(
            InvoiceDataModel().apply {
                companyName = prefs?.invoiceData?.companyName
                profession = prefs?.invoiceData?.profession
                taxId = prefs?.invoiceData?.taxId
                address = prefs?.invoiceData?.companyAddress
                doy = prefs?.invoiceData?.taxOffice
                companyPhone = prefs?.invoiceData?.companyPhone
            }
        )

        sendEvent(KmmCheckoutFlow.OpenInvoice)
    }

    /**
     * Passes the current choices to the options screen. The service type keeps any value already
     * in checkoutOptionsPrefs, else UserPrefs. useNewPaymentCard compares the prefs value, or
     * AppPrefs when prefs is null, with true, since ?: binds tighter than ==.
     */
    override fun openServicePreferencesEdit() {

        ViewModelPrefs.checkoutOptionsPrefs = KmmCheckoutOptionsViewModel.Prefs(
            selectedDeliveryAddress = prefs?.selectedDeliveryAddress,
            selectedShop = prefs?.selectedTakeAwayShop,
            selectedDReplacementOptionType = prefs?.selectedReplacementOptionType,
            selectedPaymentOption = PaymentTypeEnum.getEnum(prefs?.selectedPaymentType),
            selectedServiceType = ViewModelPrefs.checkoutOptionsPrefs?.selectedServiceType
                ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
            selectedCard = if (wantsToUseNewPaymentCard.not()) prefs?.selectedCard ?: AppPrefs.selectedPaymentCard else null,
            useNewPaymentCard = prefs?.useNewPaymentCard ?: AppPrefs.useNewPaymentCard == true
        )

        sendEvent(KmmCheckoutFlow.OpenServicePreferencesEdit)
    }

    /**
     * Reloads timeslots, then uses prefs.timeSlotsUIModels rather than the callback's slot to
     * choose between the sheet and the not-available dialog. The error handler is empty, so a
     * failed load shows nothing.
     */
    override fun openTimeslotBottomSheet() {
        repository.getSoonestTimeSlot(
            deliveryServiceType = prefs?.deliveryServiceType ?: UserPrefs.deliveryPreferences?.selectedDeliveryService,
            selectedShop = prefs?.selectedTakeAwayShop ?: UserPrefs.deliveryPreferences?.selectedTakeAwayStore,
            selectedDeliveryAddress = prefs?.selectedDeliveryAddress ?: UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
            deliveryRepo = deliveryRepo,
            completionBlock = { _, timeslots ->
                if (prefs?.timeSlotsUIModels.isNullOrEmpty().not()) {
                    updateState {
                        it?.copy(
                            showTimeslotsBottomSheet = true,
                            timeSlotsUIModels = prefs?.timeSlotsUIModels
                        )
                    }
                } else {
                    sendEvent(
                        KmmCheckoutFlow.ShowDialogForNonAvailableService(
                            getKmmString(MR.strings.cart_dialog_not_available_service_message),
                            getKmmString(MR.strings.cart_dialog_not_available_service_positive),
                            getKmmString(MR.strings.cart_dialog_not_available_services_negative)
                        )
                    )
                }

                // Keeps an already chosen timeslot, otherwise stores the soonest one.
                if (prefs?.timeslots == null || prefs?.timeslots?.first == null || prefs?.timeslots?.second == null)
                    prefs?.timeslots = timeslots
            }
        ) {}
    }

    /**
     * Uses the same products-in-cents plus euro fee and bags sum as the products-and-services
     * line.
     */
    override fun openTotalCostSummary() {
        val costs = getCosts()

        updateState {
            it?.copy(
                showTimeslotsBottomSheet = false,
                showBottomSheet = true,
                costOrDiscountBottomsheetData = CostOrDiscountBottomsheetData().apply {
                    discountsOrCosts = getDiscountsOrCostsArray(
                        type = DiscountOrCostEnum.COST,
                        allCosts = costs
                    )
                    title = getKmmString(MR.strings.products_and_services_cost)
                    isDiscount = false
                    total = (costs.first.roundToInt() * 0.01 + costs.second + costs.third)
                        .prettifyPrice() + "€"
                }
            )
        }
    }

    /**
     * Take-away first turns the chosen window, or the soonest slot's first window, into a timeslot
     * id for the selected shop, then creates the order. Other services create it with the delivery
     * address. createOrder's callbacks, or the id lookup's error, hide the loader.
     */
    override fun proceed() {

        showLoader(true)

        if (prefs?.deliveryServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY) {

            repository.getTakeAwayTimeSlotId(
                timeslots = Pair(
                    prefs?.timeslots?.first ?: selectedTimeslot?.timeslotsLong?.get(0)?.first,
                    prefs?.timeslots?.second ?: selectedTimeslot?.timeslotsLong?.get(0)?.second
                ),
                selectedShop = prefs?.selectedTakeAwayShop,
                completionBlock = {
                    createOrder(
                        userAddressModel = null,
                        takeAwayTimeslotId = it
                    )
                },
                errorBlock = {
                    showLoader(false)
                    showError(it)
                }
            )

        } else {
            createOrder(
                userAddressModel = prefs?.selectedDeliveryAddress,
                takeAwayTimeslotId = null
            )
        }
    }

    /**
     * finalOrderCost already holds the server's finalPrice from the price-changed error, so it
     * goes out as totalPrice.
     */
    override fun proceedWithNewTotal() {
        proceed()
    }

    /**
     * Reprices around the current finalOrderCost, keeping it and deriving the offers discount from
     * it, as traced in updatePrices.
     */
    override fun refreshTotal() {
        updatePrices(
            bagsAmount = if (userWantPlasticBags) chargedPlasticBagsAmount else 0,
            newFinalOrderAmount = finalOrderCost,
            isFromCreateOrder = true
        )
    }

    /**
     * When the completion screen flagged the flow as closed, cartPrefs is set and checkout closes.
     */
    override fun returnedFromCompletion() {

        prefs = ViewModelPrefs.checkoutPrefs

        if (prefs?.closeOrderFlow == true) {
            ViewModelPrefs.cartPrefs = KmmCartViewModel.Prefs(true)

            sendEvent(KmmCheckoutFlow.CloseScreen)
        }
    }

    /**
     * Sent as comments by createOrder; the state is not touched.
     */
    override fun updateComment(comment: String?) {
        orderComment = comment
    }

    /**
     * Finds the day by its date text and stores the chosen window in prefs.timeslots. If no day
     * matches, indexOfFirst gives −1, getOrNull gives null and prefs.timeslots is cleared.
     * selectedTimeslotIndex must lie within that day's timeslotsLong, because get throws
     * otherwise.
     */
    override fun updateSelectedTimeSlot(
        dayOfDelivery: String?,
        timeOfDelivery: String?,
        selectedTimeslotIndex: Int
    ) {
        updateState {
            it?.copy(
                dayOfDelivery = dayOfDelivery,
                timeOfSlotDelivery = timeOfDelivery
            )
        }

        prefs?.timeSlotsUIModels
            ?.indexOfFirst { it.date == dayOfDelivery }
            ?.let { index ->
                prefs?.timeslots =
                    prefs?.timeSlotsUIModels?.getOrNull(index)?.timeslotsLong?.get(selectedTimeslotIndex)

                prefs?.timeSlotsUIModels?.getOrNull(index)?.timeslotsLong?.get(
                    selectedTimeslotIndex
                )?.let {
                    // Narrows selectedTimeslot to the chosen window so createOrder and proceed
                    // read it at index 0; nothing changes while selectedTimeslot is null.
                    selectedTimeslot?.timeslotsLong = arrayListOf(it)
                }
            }
    }

    /**
     * Checkout state shared through ViewModelPrefs. It is serializable, and its delivery and
     * payment defaults are read from UserPrefs and AppPrefs each time an instance is created.
     */
    @kotlinx.serialization.Serializable
    data class Prefs(
        var extractedProducts: ArrayList<OrderProductItem>? = null,
        var deliveryServiceType: RemoteConfig.DeliveryServiceType? = UserPrefs.deliveryPreferences?.selectedDeliveryService,
        var deliveryPenalty: Double? = null,
        var selectedDeliveryAddress: UserAddressModel? = UserPrefs.deliveryPreferences?.selectedDeliveryAddress,
        var selectedTakeAwayShop: ShopModel? = UserPrefs.deliveryPreferences?.selectedTakeAwayStore,
        var selectedPaymentType: String? = AppPrefs.selectedPaymentMethod?.type,
        var selectedCard: PaymentCardModel? = null,
        var useNewPaymentCard: Boolean = AppPrefs.useNewPaymentCard == true,
        var timeSlotsUIModels: ArrayList<AvailableTimeslotsUIModel>? = null,
        var invoiceData: InvoiceData? = null,
        var selectedReplacementOptionType: RemoteConfig.ReplacementOptionType? = AppPrefs.selectedReplacementMethod,
        var wantsInvoice: Boolean = false,
        var timeslots: Pair<Long?, Long?>? = null,
        var paymentSucceeded: Boolean? = null,
        var takeAwaySlotId: String? = null,
        var closeOrderFlow: Boolean = false
    ) : BaseViewModelPrefs {
        /**
         * Alias of deliveryPenalty, in euros.
         */
        val deliveryFee get() = deliveryPenalty
        val productsAndOffers get() = extractedProducts
        /**
         * Clears by setting the shared checkout prefs to null, not by resetting this instance's
         * fields.
         */
        override fun clear() {
            ViewModelPrefs.checkoutPrefs = null
        }
    }
}
