/*
 * Delivery service entry pairing a service type with its display name.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig

data class ServiceUIModel(
  val type: RemoteConfig.DeliveryServiceType,
  val name: String,
  var isSelected: Boolean,
)
