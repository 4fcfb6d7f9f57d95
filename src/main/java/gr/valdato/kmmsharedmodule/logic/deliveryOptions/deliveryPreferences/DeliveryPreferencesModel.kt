/*
 * Holds a user's delivery choices as one serializable value: address, postal code, service type,
 * shop and take-away store, each nullable, plus an availability flag.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.deliveryPreferences

import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.Serializable

/**
 * isServiceAvailable defaults to true, so constructing without it, or decoding data that lacks
 * that field, yields an available service.
 */
@Serializable
data class DeliveryPreferencesModel(
    val selectedDeliveryAddress: UserAddressModel?,
    val postalCode: String?,
    val selectedDeliveryService: RemoteConfig.DeliveryServiceType?,
    val selectedShop: ShopModel?,
    val selectedTakeAwayStore: ShopModel?,
    val isServiceAvailable: Boolean = true,
)
