/*
 * Holds the mutable state of the checkout options screen: delivery address or takeaway shop,
 * payment method and card, and replacement method, plus message and scroll flags. Several defaults
 * come from AppPrefs and UserPrefs, and the getters at the end expose fields under other names
 * without keeping state of their own. The title and snackbar fields are moko-resources StringDesc
 * values imported under an alias.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.ShopUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.UserAddressUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import dev.icerock.moko.resources.desc.StringDesc as ProductHeaderUIModel
import java.util.ArrayList

/**
 * Default expressions run on each constructor call that omits them, so a new instance reads the
 * prefs as they are at that moment, while copy() keeps the current values instead; equals and copy
 * cover only constructor properties.
 */
data class KmmCheckoutOptionsState (
    var shopOrAddressTitle: ProductHeaderUIModel? = null,
    var replacementMethodOption: RemoteConfig.ReplacementOptionType? = AppPrefs.selectedReplacementMethod,
    var selectedServiceType: RemoteConfig.DeliveryServiceType? = UserPrefs.deliveryPreferences?.selectedDeliveryService,
    var availableAddresses: ArrayList<UserAddressModel>? = null,
    var displayedAddress: UserAddressUIModel? = null,
    var selectedTakeAwayShop: ShopUIModel? = null,
    var paymentCards: ArrayList<PaymentCardModel>? = null,
    var selectedPaymentMethod: PaymentTypeEnum? = AppPrefs.selectedPaymentMethod,
    var selectedCard: PaymentCardModel? = AppPrefs.selectedPaymentCard,
    var canAddMoreCards: Boolean = false,
    var replacementOptions: ArrayList<RemoteConfig.ReplacementOptionType> = arrayListOf(
        RemoteConfig.ReplacementOptionType.PHONE,
        RemoteConfig.ReplacementOptionType.SMART,
        RemoteConfig.ReplacementOptionType.NONE
    ),
    var visibleUIAddresses: ArrayList<UserAddressUIModel>? = null,
    var showMessage: Boolean = false,
    var snackbarMessage: ProductHeaderUIModel? = null,
    var isKeepSameChoicesChecked: Boolean = false,
    var isSuccess: Boolean = true,
    var paymentMethodUpdated: Boolean = true,
    var replacementMethodUpdated: Boolean = true,
    ){
    /**
     * Each getter reads its backing var on every access, so assigning that var changes the
     * getter's result at once.
     */
    val addresses get() = availableAddresses
    /**
     * Address scrolling follows isSuccess, so setting isSuccess to false also turns off scrolling
     * to the selected address.
     */
    val scrollAddressesToSelected get() = isSuccess
    val scrollPaymentToSelected get() = paymentMethodUpdated
    val scrollReplacementToSelected get() = replacementMethodUpdated
    val selectedDeliveryAddress get() = displayedAddress
    val selectedPaymentOption get() = selectedPaymentMethod
    val selectedReplacementOptionType get() = replacementMethodOption
    val selectedShopUIModel get() = selectedTakeAwayShop
    val showInvalidAddressMessage get() = showMessage
    val uiAddresses get() = visibleUIAddresses
    val useNewCard get() = canAddMoreCards

}
