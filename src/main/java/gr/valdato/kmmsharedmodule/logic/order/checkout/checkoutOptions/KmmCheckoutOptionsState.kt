package gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.ShopUIModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.UserAddressUIModel
import gr.valdato.kmmsharedmodule.prefs.AppPrefs
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import dev.icerock.moko.resources.desc.StringDesc
import java.util.ArrayList

/**
 * Defaults that read AppPrefs and UserPrefs are evaluated on every construction that omits them,
 * so each new state picks up the stored choices of that moment. All fields are var and take part
 * in equals and hashCode. copy() shares the same ArrayList instances, so changing a list in one
 * copy changes it in the other.
 */
data class KmmCheckoutOptionsState (
    var shopOrAddressTitle: StringDesc? = null,
    var selectedReplacementOptionType: RemoteConfig.ReplacementOptionType? = AppPrefs.selectedReplacementMethod,
    var selectedServiceType: RemoteConfig.DeliveryServiceType? = UserPrefs.deliveryPreferences?.selectedDeliveryService,
    var addresses: ArrayList<UserAddressModel>? = null,
    var selectedDeliveryAddress: UserAddressUIModel? = null,
    var selectedShopUIModel: ShopUIModel? = null,
    var paymentCards: ArrayList<PaymentCardModel>? = null,
    var selectedPaymentOption: PaymentTypeEnum? = AppPrefs.selectedPaymentMethod,
    var selectedCard: PaymentCardModel? = AppPrefs.selectedPaymentCard,
    var useNewCard: Boolean = false,
    var replacementOptions: ArrayList<RemoteConfig.ReplacementOptionType> = arrayListOf(
        RemoteConfig.ReplacementOptionType.PHONE,
        RemoteConfig.ReplacementOptionType.SMART,
        RemoteConfig.ReplacementOptionType.NONE
    ),
    var uiAddresses: ArrayList<UserAddressUIModel>? = null,
    var showInvalidAddressMessage: Boolean = false,
    var snackbarMessage: StringDesc? = null,
    var isKeepSameChoicesChecked: Boolean = false,
    var scrollAddressesToSelected: Boolean = true,
    var scrollPaymentToSelected: Boolean = true,
    var scrollReplacementToSelected: Boolean = true,
    ){

}
