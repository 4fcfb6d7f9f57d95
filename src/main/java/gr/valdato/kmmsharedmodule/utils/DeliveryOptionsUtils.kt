/*
 * Address and delivery-service helpers build the strings and StringDesc titles that describe where
 * an order goes, and one of them writes default preferences. In the type-based helpers, take-away
 * points the text at the chosen shop, while every other service type, null included, points it at
 * the user's delivery address. The no-argument getDeliveryAddressOrShopTitle reads the shared
 * UserPrefs.deliveryPreferences, and setDefaultDeliveryPreferences writes that same field.
 */
package gr.valdato.kmmsharedmodule.utils

import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.base.resourceUtils.getKmmString
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences.DeliveryPreferencesModel
import gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses.ShopUIModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs
import dev.icerock.moko.resources.desc.StringDesc

/**
 * A null receiver still yields a model, with a null name and an address made only of spaces and a
 * comma.
 */
fun ShopModel?.buildSingleShopUIModelForEditServices(): ShopUIModel {
    return ShopUIModel(
        name = this?.name,
        address = getFormattedAddressText(selectedShop = this)
    )
}

fun getDeliveryAddressOrShopTitle(): StringDesc {
   return if (UserPrefs.deliveryPreferences?.selectedDeliveryService == RemoteConfig.DeliveryServiceType.TAKE_AWAY) {
        MR.strings.pickup_store.getKmmString()
    } else MR.strings.delivery_address.getKmmString()
}

fun getDeliveryAddressOrShopTitle(type: RemoteConfig.DeliveryServiceType?): StringDesc {
    return if (type == RemoteConfig.DeliveryServiceType.TAKE_AWAY) {
        MR.strings.pickup_store.getKmmString()
    } else MR.strings.delivery_address.getKmmString()
}

fun getDeliveryAddressText(
    deliveryServiceType: RemoteConfig.DeliveryServiceType?,
    selectedDeliveryAddress: UserAddressModel?,
    selectedShop: ShopModel?
): String {
    // Missing parts become empty strings while the separators stay, so a null shop gives ",  , ".
    return if (deliveryServiceType == RemoteConfig.DeliveryServiceType.TAKE_AWAY) {
        "${selectedShop?.name ?: ""}, ${selectedShop?.address?.street ?: ""} ${selectedShop?.address?.streetNo ?: ""}, ${selectedShop?.address?.city ?: ""}"
    } else {
        val addressType = AddressType.getEnum(selectedDeliveryAddress?.type).localizedName
        "$addressType, ${selectedDeliveryAddress?.street ?: ""} ${selectedDeliveryAddress?.streetNo ?: ""}, ${selectedDeliveryAddress?.city ?: ""}"
    }
}

fun getFormattedAddressText(
    selectedDeliveryAddress: UserAddressModel? = null,
    selectedShop: ShopModel?
): String {
    // A non-null shop wins over the delivery address, whatever the address holds.
    return if (selectedShop != null) {
        "${selectedShop.address?.street ?: ""} ${selectedShop.address?.streetNo ?: ""}, ${selectedShop.address?.city ?: ""}"
    } else {
        "${selectedDeliveryAddress?.street ?: ""} ${selectedDeliveryAddress?.streetNo ?: ""}, ${selectedDeliveryAddress?.city ?: ""}"
    }
}

fun getSelectedShippingType(serviceType: RemoteConfig.DeliveryServiceType?): String {
    // Take-away returns its enum's serviceType text; every other value, null included, returns
    // delivery.
    return when (serviceType) {
        RemoteConfig.DeliveryServiceType.TAKE_AWAY -> RemoteConfig.DeliveryServiceType.TAKE_AWAY.serviceType
        else -> "delivery"
    }
}

fun setDefaultDeliveryPreferences() {
    // The first saved address becomes the default; an empty or missing list gives null for both
    // the address and the postal code.
    val defaultAddress = UserPrefs.user?.userAddressList?.getOrNull(0)
    // An existing preferences object is copied with its first three parameters replaced by
    // position and its other fields kept; otherwise a new model is built with the last two
    // arguments null. Either way the service type becomes NORMAL.
    UserPrefs.deliveryPreferences = UserPrefs.deliveryPreferences?.copy(
        defaultAddress,
        defaultAddress?.postalCode,
        RemoteConfig.DeliveryServiceType.NORMAL
    ) ?: DeliveryPreferencesModel(
        defaultAddress,
        defaultAddress?.postalCode,
        RemoteConfig.DeliveryServiceType.NORMAL,
        null,
        null
    )
}
