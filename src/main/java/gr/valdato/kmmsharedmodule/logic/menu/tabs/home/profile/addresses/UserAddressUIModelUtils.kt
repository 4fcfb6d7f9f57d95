/*
 * Extension functions turn nullable lists of UserAddressModel, or a single one, into
 * UserAddressUIModel rows for display. A null list gives null, and a non-null list gives a new
 * list of the same length and order. The edit-services variants show street, number and city, with
 * no second line. The overload that takes a map first builds those rows, then sets each row's
 * availability by its position. A private helper picks a selected or unselected icon link for an
 * address type from AppPrefs.designSystemConfig.
 */
package gr.valdato.kmmsharedmodule.logic.menu.tabs.home.profile.addresses

import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import gr.valdato.kmmsharedmodule.enums.AddressType
import gr.valdato.kmmsharedmodule.prefs.AppPrefs

fun ArrayList<UserAddressModel>?.buildUserAddressUIModels(): ArrayList<UserAddressUIModel>? {
    return if (this != null) {
        val list = arrayListOf<UserAddressUIModel>()
        this.forEach {
            list.add(
                UserAddressUIModel(
                    id = it.id,
                    primaryAddressInfo = "${it.street} ${it.streetNo}, ${it.postalCode}",
                    secondaryAddressInfo = "${it.city}, ${it.floor}, ${it.nameAtBell}",
                    addressTypeEnum = AddressType.getEnum(it.type),
                    isPrimary = true,
                    isAvailable = false
                )
            )
        }
        list
    } else {
        null
    }
}

/**
 * Works on a null receiver too: it still returns a model, with a null id and the type from
 * AddressType.getEnum(null). Unlike the list builders, it never returns null.
 */
fun UserAddressModel?.buildSingleUserAddressUIModelForEditServices(): UserAddressUIModel {
    return UserAddressUIModel(
        id = this?.id,
        primaryAddressInfo = "${this?.street} ${this?.streetNo}, ${this?.city}",
        secondaryAddressInfo = null,
        addressTypeEnum = AddressType.getEnum(this?.type),
        isPrimary = true,
        isAvailable = false
    )
}

fun ArrayList<UserAddressModel>?.buildUserAddressUIModelsForEditServices(): ArrayList<UserAddressUIModel>? {
    return if (this != null) {
        val list = arrayListOf<UserAddressUIModel>()
        this.forEach {
            list.add(
                UserAddressUIModel(
                    id = it.id,
                    primaryAddressInfo = "${it.street} ${it.streetNo}, ${it.city}",
                    secondaryAddressInfo = null,
                    addressTypeEnum = AddressType.getEnum(it.type),
                    isPrimary = true,
                    isAvailable = false
                )
            )
        }
        list
    } else {
        null
    }
}

/**
 * Returns the configured link for the given type and selection state. The result is null when the
 * design config, its icon links or the delivery-address group is absent.
 */
private fun getServiceIcon(addressType: AddressType, isSelected: Boolean): String? {
    val designSystemConfig = AppPrefs.designSystemConfig

    return when (addressType) {
        AddressType.HOME -> {
            if (isSelected) {
                designSystemConfig?.iconURLs?.deliveryAddresses?.homeAddressIconSelectedUrl
            } else {
                designSystemConfig?.iconURLs?.deliveryAddresses?.homeAddressIconUnselectedUrl
            }
        }

        AddressType.WORK -> {
            if (isSelected) {
                designSystemConfig?.iconURLs?.deliveryAddresses?.workAddressIconSelectedUrl
            } else {
                designSystemConfig?.iconURLs?.deliveryAddresses?.workAddressIconUnselectedUrl
            }
        }

        AddressType.OTHER -> {
            if (isSelected) {
                designSystemConfig?.iconURLs?.deliveryAddresses?.otherAddressIconSelectedUrl
            } else {
                designSystemConfig?.iconURLs?.deliveryAddresses?.otherAddressIconUnselectedUrl
            }
        }
    }
}

/**
 * Availability is matched by list position, not by address id, and a missing key counts as false.
 * For example, the map {0 to true, 2 to false} marks only the first row available. It returns null
 * when the receiver is null.
 */
fun ArrayList<UserAddressModel>?.buildUserAddressUIModelsForEditServices(addressesAvailability: Map<Int, Boolean>): ArrayList<UserAddressUIModel>? {
    val addresses = this.buildUserAddressUIModelsForEditServices()
    addresses?.forEachIndexed { index, userAddressUIModel ->
        userAddressUIModel.isAvailable = addressesAvailability[index] == true
    }

    return addresses
}
