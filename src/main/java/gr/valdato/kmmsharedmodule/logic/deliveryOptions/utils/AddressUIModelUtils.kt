/*
 * Builds the address row from the user's saved addresses in UserPrefs, or, when there are none,
 * from the saved delivery postal code. The previously shown list supplies each entry's status,
 * info and serving shop, then a valid selection is enforced and the matching action tile is
 * appended.
 */
package gr.valdato.kmmsharedmodule.logic.deliveryOptions.utils

import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ADDRESS_UI_MODEL_ADD_NEW_ID
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.ADDRESS_UI_MODEL_CHANGE_POSTAL_ID
import gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels.AddressUIModel
import gr.valdato.kmmsharedmodule.prefs.UserPrefs

internal fun buildAddressesUIModels(
  currentAddresses: ArrayList<AddressUIModel>?,
  selected: AddressUIModel?
): ArrayList<AddressUIModel> {
  val userAddresses = UserPrefs.user?.userAddressList?.mapTo(ArrayList<AddressUIModel>()) {
    // Matched by id; an address missing from the current list keeps toAddressUIModel's defaults
    // (SERVED, unselected).
    val current = currentAddresses?.find { uiModel -> uiModel.id == it.id }
    it.toAddressUIModel().run {
      if (current != null) {
        copy(
          status = current.status,
          info = current.info,
          isSelected = it.id == selected?.id
        ).apply {
          address = it
          servingShop = current.servingShop
        }
      } else this
    }
  }

  // The first current entry is taken as the postal-code entry's previous state, whatever its type.
  val currentPostalCode = currentAddresses?.firstOrNull()
  val deliveryPreferencePostalCode = toAddressUIModel(UserPrefs.deliveryPreferences?.postalCode).run {
    if (currentPostalCode != null) {
      copy(
        status = currentPostalCode.status,
        info = currentPostalCode.info,
        isSelected = true
      ).apply {
        address = UserAddressModel(postalCode = UserPrefs.deliveryPreferences?.postalCode)
        servingShop = currentPostalCode.servingShop
      }
    } else this
  }

  if (!userAddresses.isNullOrEmpty()) {
    // Example: a selected NOT_SERVED address is deselected and the first selectable one is
    // selected; if none is selectable, nothing stays selected.
    if (userAddresses.find { it.isSelected && it.isSelectable } == null) {
      userAddresses.find { it.isSelected && !it.isSelectable }?.apply { isSelected = false }
      userAddresses.find { it.isSelectable }?.apply { isSelected = true } // Fall back to the first selectable address
    }
    userAddresses.add(createAddAddressUIModel())
    return userAddresses
  }
  // Also reached when there is no user.
  return arrayListOf(deliveryPreferencePostalCode, createChangePostalAddressUIModel())
}

internal fun createAddAddressUIModel() = AddressUIModel.Type.ADD_NEW.run {
  AddressUIModel(
    id = ADDRESS_UI_MODEL_ADD_NEW_ID,
    type = this,
    title = localizedName,
    subtitle = "",
    status = null,
    info = "",
    isSelected = false,
  )
}

internal fun createChangePostalAddressUIModel() = AddressUIModel.Type.CHANGE_POSTAL_CODE.run {
  AddressUIModel(
    id = ADDRESS_UI_MODEL_CHANGE_POSTAL_ID,
    type = this,
    title = localizedName,
    subtitle = "",
    status = null,
    info = "",
    isSelected = false,
  )
}

internal fun UserAddressModel?.toAddressUIModel() = (AddressType.getEnum(this?.type).let {
  when (it) {
    AddressType.HOME -> AddressUIModel.Type.HOME
    AddressType.WORK -> AddressUIModel.Type.WORK
    AddressType.OTHER -> AddressUIModel.Type.OTHER
  }
}).let { type ->
  AddressUIModel(
    id = this?.id ?: "",
    type = type,
    title = type.localizedName,
    subtitle = "${this?.street} ${this?.streetNo}, ${this?.postalCode}, ${this?.city}",
    status = AddressUIModel.Status.SERVED,
    info = "",
    isSelected = false,
  )
}.apply {
  address = this@toAddressUIModel
}

/**
 * The postal code is appended directly to the localized label, with no separator.
 */
internal fun toAddressUIModel(postalCode: String?) = AddressUIModel.Type.POSTAL_CODE.run {
  AddressUIModel(
    id = "ADDRESS_UI_MODEL_POSTAL_CODE_ID",
    type = this,
    title = localizedName + postalCode,
    subtitle = "",
    status = AddressUIModel.Status.SERVED,
    info = "",
    isSelected = true
  )
}.apply {
  address = UserAddressModel(postalCode = postalCode)
}
