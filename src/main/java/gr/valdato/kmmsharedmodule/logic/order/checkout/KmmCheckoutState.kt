package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import dev.icerock.moko.resources.desc.StringDesc

/**
 * Every field has a default, so a no-argument instance is valid: replacement option PHONE, bags
 * wanted, order completable, no invoice or point redemption. Only the coupon texts are val and
 * change through copy(), which is shallow, so copies share the same timeSLotsUIModels list.
 */
data class KmmCheckoutState(
    var dayOfDelivery: String? = null,
    var timeOfSlotDelivery: String? = null,
    var productsAndServicesCostString: String? = null,
    var discountAmountString: String? = null,
    var totalCostString: String? = null,
    var pricePerBag: String? = null,
    var selectedReplacementOption: RemoteConfig.ReplacementOptionType? = RemoteConfig.ReplacementOptionType.PHONE,
    var deliveryAddressOrShopTitle: StringDesc? = null,
    var deliveryAddress: String? = null,
    var paymentType: String? = null,
    var useNewPaymentCard: Boolean? = false,
    var totalCartQuantity: Int? = null,
    var totalCartPriceText: String? = null,
    var openTimeSlotBottomSheet: Boolean? = false,
    var openCostOrDiscountBottomSheet: Boolean? = false,
    var timeSLotsUIModels: ArrayList<AvailableTimeslotsUIModel>? = null,
    var costOrDiscountBottomsheetData: CostOrDiscountBottomsheetData? = null,
    val couponSuccessText: StringDesc? = null,
    val couponErrorText: StringDesc? = null,
    var invoiceData: InvoiceData? = null,
    var selectedPaymentCardModel: PaymentCardModel? = null,
    var hasDiscount: Boolean = false,
    var wantsBags: Boolean = true,
    var wantsToRedeemPoints: Boolean = false,
    var wantsInvoice: Boolean = false,
    var canCompleteOrder: Boolean = true,
    var showRedeemPointsCheckbox: Boolean = false,
)
