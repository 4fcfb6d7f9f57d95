/*
 * Holds the checkout screen's state as preformatted strings, visibility flags and UI models, most
 * of them nullable with a null default. Nearly every field is a mutable var, so it can be changed
 * in place. The coupon messages are vals and can only change through copy. The read-only
 * properties in the body expose fields under other names and add no logic.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import dev.icerock.moko.resources.desc.StringDesc
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel

/**
 * equals, hashCode and copy cover only the constructor fields, so the body properties never take
 * part in comparisons. deliveryAddressOrShopTitle is a StringDesc through the aliased import.
 */
data class KmmCheckoutState(
    var dayOfDelivery: String? = null,
    var timeOfSlotDelivery: String? = null,
    var productsAndServicesCost: String? = null,
    var discount: String? = null,
    var totalCostString: String? = null,
    var pricePerBag: String? = null,
    var selectedReplacementOption: RemoteConfig.ReplacementOptionType? = RemoteConfig.ReplacementOptionType.PHONE,
    var deliveryAddressOrShopTitle: ProductHeaderUIModel? = null,
    var deliveryAddress: String? = null,
    var paymentType: String? = null,
    var useNewPaymentCard: Boolean? = false,
    var totalCartQuantity: Int? = null,
    var totalCartPriceText: String? = null,
    var showTimeslotsBottomSheet: Boolean? = false,
    var showBottomSheet: Boolean? = false,
    var timeSlotsUIModels: ArrayList<AvailableTimeslotsUIModel>? = null,
    var costOrDiscountBottomsheetData: CostOrDiscountBottomsheetData? = null,
    val couponSuccessMessage: StringDesc? = null,
    val couponErrorMessage: StringDesc? = null,
    var invoiceData: InvoiceData? = null,
    var selectedCard: PaymentCardModel? = null,
    var discountVisibility: Boolean = false,
    var wantsBags: Boolean = true,
    var wantsToRedeemPoints: Boolean = false,
    var wantsInvoice: Boolean = false,
    var isPriceEnable: Boolean = true,
    var showRedeemPointsCheckbox: Boolean = false,
)
{
    val productsAndServicesCostString get() = productsAndServicesCost
    /**
     * Completing the order is allowed exactly when isPriceEnable is true, which is its default.
     */
    val canCompleteOrder get() = isPriceEnable
    val couponErrorText get() = couponErrorMessage
    val couponSuccessText get() = couponSuccessMessage
    val discountAmountString get() = discount
    val hasDiscount get() = discountVisibility
    /**
     * This follows showBottomSheet, whose content comes from costOrDiscountBottomsheetData.
     */
    val openCostOrDiscountBottomSheet get() = showBottomSheet
    val openTimeSlotBottomSheet get() = showTimeslotsBottomSheet
    val selectedPaymentCardModel get() = selectedCard
    val timeSLotsUIModels get() = timeSlotsUIModels
}
