/*
 * Actions the checkout options screen sends to its logic: choosing the delivery address,
 * replacement method, payment method and take-away store, opening store selection, refreshing shop
 * and address data, and keeping or saving the chosen options.
 */
package gr.valdato.kmmsharedmodule.logic.order.checkout.checkoutOptions

import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.PaymentCardModel
import gr.valdato.kmmsharedmodule.enums.PaymentTypeEnum
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.UserAddressUIModel

interface KmmCheckoutOptionsIntents {
    fun addDeliveryAddress()
    fun invalidAddressMessageClosed()
    fun changeDeliveryAddress(uiAddress: UserAddressUIModel?)
    fun changeReplacementMethod(replacementOptionType: RemoteConfig.ReplacementOptionType)
    /**
     * useNewCard defaults to false, so callers choosing a saved card or a non-card payment type
     * can leave it out; selectedCard may be null.
     */
    fun changePaymentMethod(paymentTypeEnum: PaymentTypeEnum, selectedCard: PaymentCardModel?, useNewCard: Boolean = false)
    fun changeTakeAwayStore(shop: ShopModel?)
    fun openStoresSelection()
    fun onScreenClose()
    fun updateSelectedShop()
    fun updateAddresses()
    fun keepOptions(isChecked: Boolean)
    fun saveOptions()
}
