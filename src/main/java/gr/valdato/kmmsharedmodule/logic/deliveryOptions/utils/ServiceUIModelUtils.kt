/*
 * Builds the fixed service list in the order NORMAL, EXPRESS, TAKE_AWAY, marking the entry whose
 * type equals the selected one.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils

import gr.valdato.kmmsharedmodule.base.configs.RemoteConfig
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ServiceUIModel

/**
 * If the selected type is none of the three, no entry is selected.
 */
internal fun buildServicesUIModels(selected: ServiceUIModel) = arrayListOf(
  RemoteConfig.DeliveryServiceType.NORMAL.toServiceUIModel().apply {
    isSelected = type == selected.type
  },
  RemoteConfig.DeliveryServiceType.EXPRESS.toServiceUIModel().apply {
    isSelected = type == selected.type
  },
  RemoteConfig.DeliveryServiceType.TAKE_AWAY.toServiceUIModel().apply {
    isSelected = type == selected.type
  }
)

internal fun RemoteConfig.DeliveryServiceType.toServiceUIModel() = ServiceUIModel(
  type = this,
  name = serviceFullName,
  isSelected = false
)
