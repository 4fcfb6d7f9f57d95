package gr.valdato.kmmsharedmodule.logic.deliveryOptions.uiModels

import dev.icerock.moko.resources.StringResource
import gr.valdato.kmmsharedmodule.MR
import gr.valdato.kmmsharedmodule.api.models.ShopModel
import gr.valdato.kmmsharedmodule.base.getString
import gr.valdato.kmmsharedmodule.communication.models.UserAddressModel
import kotlinx.serialization.Serializable

/**
 * Fixed ids mark action rows appended after the real address entries.
 */
const val ADDRESS_UI_MODEL_ADD_NEW_ID = "ADDRESS_UI_MODEL_ADD_NEW_ID"
const val ADDRESS_UI_MODEL_CHANGE_POSTAL_ID = "ADDRESS_UI_MODEL_CHANGE_POSTAL_ID"

/**
 * One entry of the delivery options' address row: a saved address, the postal-code entry or one of
 * the two action tiles (ids above). address and servingShop are set after construction.
 */
@Serializable
data class AddressUIModel(
  val id: String,
  val type: Type,
  val title: String,
  val subtitle: String,
  val status: Status?,
  val info: String?,
  var isSelected: Boolean,
) {
  var address: UserAddressModel? = null
  var servingShop: ShopModel? = null

  /**
   * The address's (latitude, longitude); null when it has none (a postal-code entry).
   */
  val latLng: Pair<Double, Double>?
    get() = address?.takeIf { it.latitude != 0.0 || it.longitude != 0.0 }?.let { Pair(it.latitude, it.longitude) }

  /**
   * An address that is not served cannot be picked.
   */
  val isSelectable: Boolean
    get() = status != Status.NOT_SERVED

  enum class Type(private val nameRes: StringResource) {
    HOME(MR.strings.home_text),
    WORK(MR.strings.work_text),
    OTHER(MR.strings.other_address_text),
    POSTAL_CODE(MR.strings.services_postal_field),
    ADD_NEW(MR.strings.delivery_options_addresses_add_address),
    CHANGE_POSTAL_CODE(MR.strings.delivery_options_addresses_change_postal_code);

    val localizedName: String
      get() = getString(nameRes)
  }

  enum class Status(private val nameRes: StringResource) {
    SERVED(MR.strings.delivery_options_address_status_served),
    NOT_SERVED(MR.strings.delivery_options_address_status_not_served),
    STORE_UNAVAILABILITY(MR.strings.delivery_options_address_status_store_unavailability);

    val localizedName: String
      get() = getString(nameRes)
  }
}
